/*
 * Checks, under a plain Android Application, that the library's resource id tables agree with the
 * app's generated resources. Library layouts are inflated and searched for the ids their classes
 * look up. The library's styleable arrays are compared with the app's R.styleable arrays of the
 * same name. Groups of copied id tables are cut down to the fields named after the resource they
 * point at, then compared with the first table of each group.
 */
package com.telvavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.lang.reflect.Field;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Inflates a library layout; library view classes that are not built yet inflate as plain frames. */
	private View inflate(int layout) {
		// A clone of the context's inflater is used because a LayoutInflater accepts a factory
		// only once, and the shared inflater may already have one.
		LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
		inflater.setFactory2(new LayoutInflater.Factory2() {
			public View onCreateView(View parent, String name, Context c, AttributeSet attrs) {
				// Names outside the library package go to normal inflation, because the factory
				// returns null for them.
				if (!name.startsWith("com.telvavex.")) return null;
				// A library class that loads is inflated normally. One that fails to load is
				// replaced by a FrameLayout built with the same attributes, so its id and its
				// children still land in the tree.
				try { Class.forName(name); return null; } catch (ClassNotFoundException e) { return new FrameLayout(c, attrs); }
			}
			public View onCreateView(String name, Context c, AttributeSet attrs) { return onCreateView(null, name, c, attrs); }
		});
		// The throwaway parent supplies layout params, while attachToRoot false makes inflate
		// return the layout's own root.
		return inflater.inflate(layout, new FrameLayout(context), false);
	}

	private void assertChildren(int layout, int... ids) {
		View root = inflate(layout);
		// A missing id fails with its resource entry name as the message.
		for (int id : ids) assertNotNull(context.getResources().getResourceEntryName(id), root.findViewById(id));
	}

	@Test
	public void everyLibraryLayoutHoldsTheViewsItsClassLooksUp() {
		assertChildren(LayoutIds2.labeled_text_edit, ResourceIds.labeled_input_container, ResourceIds.labeled_input_label, ResourceIds.labeled_input_text);
		assertChildren(LayoutIds2.labeled_auto_complete, ResourceIds.labeled_input_container, ResourceIds.labeled_input_label, ResourceIds.labeled_input_text);
		assertChildren(LayoutIds2.check_box, ResourceIds.check_box, ResourceIds.labels);
		assertChildren(LayoutIds2.toast, ResourceIds.toast_text);
		assertChildren(LayoutIds2.updown, ResourceIds.increment, ResourceIds.decrement, ResourceIds.textView);
		assertChildren(LayoutIds2.arrowButton, ResourceIds.arrowLayout, ResourceIds.arrowText, ResourceIds.arrowIconLeft, ResourceIds.arrowIconRight);
		assertChildren(LayoutIds2.choiceGroup, ResourceIds.choiceTable);
		// The choice item is looked up by its tag rather than by an id.
		assertNotNull(inflate(LayoutIds2.choiceItem).findViewWithTag("TextView"));
		assertChildren(LayoutIds2.downloadIndicator, ResourceIds.downloadTitle, ResourceIds.downloadIcon, ResourceIds.downloadSpinner, ResourceIds.downloadRow);
		assertChildren(LayoutIds2.expandableOverlay, ResourceIds.overlayText, ResourceIds.overlayButton, ResourceIds.overlayList, ResourceIds.overlayEmpty, ResourceIds.overlayCollapsed);
		assertChildren(LayoutIds2.list_view_overlay, ResourceIds.overlay_message, ResourceIds.overlay_button, ResourceIds.overlay_list, ResourceIds.overlay_message_panel, ResourceIds.overlay_empty_view);
		assertChildren(LayoutIds2.lableValueInline, ResourceIds.labelText, ResourceIds.valueText, ResourceIds.valueEdit, ResourceIds.inlineLeft, ResourceIds.inlineRight, ResourceIds.valueLayout);
		assertChildren(LayoutIds2.lableValueUpdown, ResourceIds.labelText, ResourceIds.valueText, ResourceIds.valueEdit);
		assertChildren(LayoutIds2.listPicker, ResourceIds.pickerScroll, ResourceIds.pickerContainer, ResourceIds.pickerTable, ResourceIds.pickerButton, ResourceIds.pickerIconLeft, ResourceIds.pickerIconRight);
		assertChildren(LayoutIds2.popup_list, ResourceIds.popup_items, ResourceIds.popup_button, ResourceIds.popup_first_image, ResourceIds.popup_second_image);
		assertChildren(LayoutIds2.popupList, ResourceIds.popupListView);
		assertChildren(LayoutIds2.popupListItem, ResourceIds.popupItemText, ResourceIds.popupItemRadio);
		assertChildren(LayoutIds2.message_dialog, ResourceIds.dialog_title, ResourceIds.dialog_message, ResourceIds.dialog_button_bar, ResourceIds.dialog_ok_button, ResourceIds.dialog_cancel_button, ResourceIds.dialog_table);
		assertChildren(LayoutIds2.choiceDialog, ResourceIds.choiceItemContainer);
		assertChildren(LayoutIds2.dialogItem, ResourceIds.dialogItemLabel, ResourceIds.dialogItemIcon, ResourceIds.dialogItemTable);
		assertChildren(LayoutIds2.datePicker, ResourceIds.dayUpdown, ResourceIds.monthUpdown, ResourceIds.yearUpdown, ResourceIds.dateTitle, ResourceIds.datePickerRow, ResourceIds.okButton, ResourceIds.cancelButton, ResourceIds.datePickerTable);
		assertChildren(LayoutIds2.stripbar, ResourceIds.stripbar_title, ResourceIds.stripbar_subtitle, ResourceIds.stripbar_title_container, ResourceIds.stripbar_bottom_container);
		assertChildren(LayoutIds2.mirrored_layout, ResourceIds.mirrored_container);
		assertChildren(LayoutIds2.progress_indicator, ResourceIds.progress_spinner);
		assertChildren(LayoutIds2.unlocker, ResourceIds.unlocker_button);
		assertChildren(LayoutIds2.paginator, ResourceIds.paginatorDots);
		// The divider layouts are single ImageViews at the root.
		assertTrue(inflate(LayoutIds2.choiceDivider) instanceof ImageView);
		assertTrue(inflate(LayoutIds2.listPickerDivider) instanceof ImageView);
	}

	@Test
	public void styleablesEqualTheArraysAaptBuilds() throws Exception {
		for (Class<?> table : new Class<?>[] {Styleables.class, com.ixnolin.mb.ui.StyleableAttrs.class}) {
			// Only fields that R.styleable also declares are compared; the rest are skipped.
			for (Field f : table.getFields()) {
				Field built;
				try { built = com.ixnolin.mobilebank.R.styleable.class.getField(f.getName()); } catch (NoSuchFieldException e) { continue; }
				assertArrayEquals(f.getName(), (int[]) built.get(null), (int[]) f.get(null));
			}
		}
		// labeled_input is compared without the skip, so R.styleable must declare it.
		assertArrayEquals((int[]) com.ixnolin.mobilebank.R.styleable.class.getField("labeled_input").get(null), Styleables.labeled_input);
		// The footer array must be the same in both library tables.
		assertArrayEquals(Styleables.footer, com.ixnolin.mb.ui.StyleableAttrs.footer);
	}

	/** Each field named after its resource; copies of one table agree on those fields. */
	private static TreeMap<String, Integer> pinned(Class<?> table, Resources res) throws Exception {
		// A field is kept only if its int value resolves to a resource whose entry name is either
		// the field name or its snake_case form. Values that resolve to no resource are skipped.
		// For example, arrowIconLeft becomes arrow_Icon_Left through the regex and arrow_icon_left
		// after toLowerCase.
		TreeMap<String, Integer> names = new TreeMap<>();
		for (Field f : table.getFields()) {
			int value = f.getInt(null);
			String entry;
			try { entry = res.getResourceEntryName(value); } catch (Resources.NotFoundException e) { continue; }
			if (entry.equals(f.getName()) || entry.equals(f.getName().replaceAll("(?<=[a-z0-9])([A-Z])", "_$1").toLowerCase())) names.put(f.getName(), value);
		}
		return names;
	}

	@Test
	public void copiesOfATableHoldTheSameNamedFields() throws Exception {
		Resources res = context.getResources();
		// In each group the first table is the reference, and every table, the reference included,
		// is compared with it; an empty reference fails.
		Class<?>[][] copies = {
			{DrawableIds.class, com.ixnolin.mb.DrawableIds.class},
			{LayoutIds2.class, com.ixnolin.mb.LayoutIds.class, com.ixnolin.mb.ui.LayoutIds.class, com.gartavex.shoping.barcode.LayoutIds.class},
			{com.gartavex.shoping.barcode.ExtraIds.class, com.ixnolin.mb.ResourceIds.class},
			{ColorIds.class, com.gartavex.shoping.barcode.ResourceIdTableA.class},
			{ResourceIds2.class, com.ixnolin.mb.ResourceIds3.class, com.gartavex.shoping.barcode.BarcodeResourceIds.class},
			{StringIds.class, com.ixnolin.mb.StringResourceIds.class},
			{ResourceIds.class, com.ixnolin.mb.ViewIds.class, com.ixnolin.mb.ui.ResourceIds.class, com.gartavex.shoping.barcode.ResourceIdTableB.class}};
		for (Class<?>[] group : copies) {
			TreeMap<String, Integer> first = pinned(group[0], res);
			assertFalse(first.isEmpty());
			for (Class<?> copy : group) {
				TreeMap<String, Integer> named = pinned(copy, res);
				// Each table is cut down to the resource type of the reference's first pinned
				// entry before comparing. The reference itself is cut too, so its pinned fields
				// must all share that one type for the equality to hold.
				named.entrySet().removeIf(e -> !res.getResourceTypeName(e.getValue()).equals(res.getResourceTypeName(first.firstEntry().getValue())));
				// TreeMap equality needs the same field names with the same resource values, and
				// the message names the table that differs.
				assertEquals(copy.getName(), first, named);
			}
		}
		// Spot checks on single resources: the text direction string and the resource types of two
		// ids.
		assertEquals("LeftToRight", res.getString(ResourceIds2.text_direction));
		assertEquals("bool", res.getResourceTypeName(com.ixnolin.mb.ResourceIds.pinFieldsEnabled));
		assertEquals("raw", res.getResourceTypeName(com.ixnolin.mb.ResourceIds.cardBalance));
	}
}
