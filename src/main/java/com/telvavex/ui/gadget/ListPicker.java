/*
 * Shows the selected option of a list on a button and builds a hidden column of option buttons to
 * choose from. The constructor inflates the layout, reads option pairs, direction and icons,
 * builds one button per option with dividers between them, and shows the first option. The table,
 * the selected button and each option button get listeners built with this instance, and a focus
 * listener is attached to the picker itself. The selected value is kept in the selected button's
 * tag, which selectValue writes and getSelectedValue reads.
 */
package com.telvavex.ui.gadget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.Styleables;
import com.telvavex.android.widget.Button;
import com.telvavex.ui.LayoutMirror;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.font.FontHelper;

import app.registry.NamedOption;

import java.util.ArrayList;
import java.util.Locale;

public final class ListPicker extends LinearLayout {
	
	/**
	 * Holds the option buttons and starts GONE, so the options stay hidden until other code shows
	 * them.
	 */
	LinearLayout itemContainer;
	ListPickerListener listener;
	ScrollView scrollView;
	TableLayout tableLayout; 
	Button selectedButton;

	/**
	 * Name and value pairs in attribute order; empty when the attribute is absent.
	 */
	private ArrayList<NamedOption> items;
	private TextDirection direction;
	/**
	 * A single instance shared by the table and the selected button.
	 */
	private OnClickListener clickListener = new ListPickerOpenListener(this);
	
	public ListPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		View.inflate(context, LayoutIds2.listPicker, this);
		
		// Must exist before readAttributes, which appends to it.
		items = new ArrayList<NamedOption>();
		readAttributes(context, attrs);

		scrollView = (ScrollView)findViewById(ResourceIds.pickerScroll);
		itemContainer = (LinearLayout)findViewById(ResourceIds.pickerContainer);
		itemContainer.setVisibility(GONE);

		// itemContainer has to be found first, since populateItems clears it and fills it.
		populateItems();

		tableLayout = (TableLayout) findViewById(ResourceIds.pickerTable);
		LayoutMirror.mirror(direction, tableLayout);
		tableLayout.setOnClickListener(clickListener);

		selectedButton = (Button)findViewById(ResourceIds.pickerButton);
		// setTextSize(float) takes scaled pixels.
		selectedButton.setTextSize(20);
		selectedButton.setTextColor(Color.BLACK);
		selectedButton.setBackgroundColor(0x00000FFF);
		selectedButton.setPadding(5, 5, 5, 5);
		selectedButton.setGravity((direction == TextDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
		selectedButton.setOnClickListener(clickListener);

		// With no items the tag stays null, and selectValue cannot set it either, so
		// getSelectedValue would throw.
		if (items.size() != 0) {
			selectedButton.setLabel(items.get(0).getName());
			selectedButton.setTag(items.get(0).getValue());
		}

		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(direction == TextDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, 
				RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		selectedButton.setLayoutParams(params);
		selectedButton.setGravity((direction == TextDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);

		// Right-to-left text gets the font from FontHelper, as the option buttons do.
		if (direction == TextDirection.RightToLeft) {
			FontHelper.applyFont(getContext(), selectedButton);
		}

		this.setFocusable(true);
		this.setOnFocusChangeListener(new ListPickerFocusListener(this));
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ListPicker);

		CharSequence[] t = a.getTextArray(3);
		if (t != null) {
			// Entries alternate name then value: {"One", "1", "Two", "2"} gives two options, and
			// an odd-length array throws when the last value is missing.
			for (int i = 0; i < t.length; i = i + 2) {
				items.add(new NamedOption(t[i].toString(), t[i+1].toString()));
			}
		}

		direction = (getResources().getConfiguration().locale.equals(new Locale("fr")) ? TextDirection.RightToLeft : TextDirection.LeftToRight);

		((ImageView)findViewById(ResourceIds.pickerIconLeft)).setImageDrawable(a.getDrawable(1));
		((ImageView)findViewById(ResourceIds.pickerIconRight)).setImageDrawable(a.getDrawable(2));

		// The two icons above are set from attributes 1 and 2 before recycling; a missing
		// attribute gives null, which leaves that image empty.
		a.recycle();
	}

	private void populateItems() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// Cleared first so that a repeated call does not duplicate the buttons.
		itemContainer.removeAllViews();
		for (int i = 0; i < items.size(); i++) {		
			Context context = getContext();
			String name = items.get(i).getName();
			String value = items.get(i).getValue();

			Button button = new Button(context);
			button.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			button.setGravity(direction == TextDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT);
			button.setPadding(10, 10, 10, 10);
			button.setTextSize(25);
			button.setBackgroundColor(0x00000FFF);
			button.setLabel(name);
			button.setTag(value);

			if (direction == TextDirection.RightToLeft) {
				FontHelper.applyFont(getContext(), button);
			}

			// Each option button gets its own listener built with this picker, and its value
			// travels in the button's tag.
			button.setOnClickListener(new ListPickerItemListener(this));
			itemContainer.addView(button);

			// n options produce n - 1 dividers: one between each neighbouring pair and none after
			// the last.
			if (i != items.size() - 1) {
				// Inflated without a parent, so the layout's root layout params are not applied
				// and addView uses the container's defaults.
				ImageView imageView = (ImageView)inflater.inflate(LayoutIds2.listPickerDivider, null);
				itemContainer.addView(imageView);
			}
		}
	}

	public String getSelectedValue() {
		// Reads the tag set by the constructor or by selectValue; a null tag throws
		// NullPointerException.
		return selectedButton.getTag().toString();
	}

	public void setListener(ListPickerListener listener) {
		this.listener = listener;
	}

	public void selectValue(String value) {
		// Compares option values with equals; with no match the selection stays as it was, and
		// with duplicate values the last match wins because the loop does not stop.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getValue().equals(value)) {
				selectedButton.setLabel(items.get(i).getName());
				selectedButton.setTag(items.get(i).getValue());
			}
		}
	}
}
