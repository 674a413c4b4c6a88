package com.telvavex.ui.gadget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import app.registry.NamedOption;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.Styleables;
import com.telvavex.android.widget.Button;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.LayoutMirror;
import com.telvavex.ui.TextDirection;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A pop-up list control, allowing the user to select one item from a list of available items.
 * The items are given in the XML layout as key/value pairs.
 */
public final class PopupList extends LinearLayout {
	BaseActivity activity;
	TextDirection direction;
	ArrayList<NamedOption> items;
	PopupCallback changeListener;
	PopupView selectionListener;
	private Button toggleButton;
	/**
	 * One listener handles clicks from the root, the item table and the button.
	 */
	private OnClickListener clickListener = new PopupOpenListener(this);

	/**
	 * Construction in an XML layout.
	 */
	public PopupList(Context context, AttributeSet attrs) {
		super(context, attrs);

		final View root = inflate(context, LayoutIds2.popup_list, this);
		root.setOnClickListener(clickListener);
		items = new ArrayList<NamedOption>();
		// The context must be a BaseActivity; any other context throws ClassCastException.
		activity = (BaseActivity)context;
		
		// Read user-supplied styling attributes
		readAttributes(context, attrs);
		
		// The TableLayout that contains the possible choices in the popup list
		TableLayout itemContainer = (TableLayout)findViewById(ResourceIds.popup_items);
		LayoutMirror.mirror(direction, itemContainer);
		itemContainer.setOnClickListener(clickListener);
		
		toggleButton = (Button)findViewById(ResourceIds.popup_button);
		
		// Flat look for the selection button
		toggleButton.setTextSize(20);
		toggleButton.setBackgroundColor(0x0FFF);
		toggleButton.setPadding(5, 5, 5, 5);
		toggleButton.setGravity(Gravity.CENTER_VERTICAL | (direction == TextDirection.RightToLeft ? Gravity.RIGHT : Gravity.LEFT));
		
		// Grab clicks for internal use
		toggleButton.setOnClickListener(clickListener);

		// The first option starts selected; with no options the button keeps its inflated label
		// and has no tag.
		if (items.size() != 0) {
			items.get(0).setSelected(true);
			toggleButton.setLabel(items.get(0).getName());
			toggleButton.setTag(items.get(0).getValue());
		}
		
		// Align the button to the side that matches the text direction
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 turns the rule on; the button sits on the side that matches the direction.
		layoutParams.addRule(direction == TextDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		toggleButton.setLayoutParams(layoutParams);
		toggleButton.setGravity(Gravity.CENTER_VERTICAL | (direction == TextDirection.RightToLeft 
		        ? Gravity.RIGHT : Gravity.LEFT));
	} 
	
	/**
	 * Change the selected item to be the one having the specified value
	 * @param value Value of the item to make selected
	 */
	public void selectByValue(final String value) {
		// Clearing all first leaves at most one option selected; when nothing matches, none is
		// selected and the button keeps its old label and tag.
		for (final NamedOption option : items) {
			option.setSelected(false);
		}
		
		for (int i = 0; i < items.size(); ++i) {
			if (items.get(i).getValue().equals(value)) {
				items.get(i).setSelected(true);
				toggleButton.setLabel(items.get(i).getName());
				toggleButton.setTag(items.get(i).getValue());
				break;
			}
		}
	}

	@Override
	public void onFinishInflate() {
		// Once inflation is done, the root view takes the focus.
		getRootView().requestFocus();
	}

	/**
	 * Reads the user-supplied Android XML attributes that customize this control.
	 * @param context Current context
	 * @param attrs Attributes supplied by the user
	 */
	private void readAttributes(final Context context, final AttributeSet attrs) {
		final TypedArray xmlAttrs = context.obtainStyledAttributes(attrs, Styleables.popup_list);

		/*
		 * Attributes:
		 * 
		 * 0: Text direction
		 * 1, 2: Images
		 * 3: Options (in key/value pairs)
		 */
		if (xmlAttrs.hasValue(3)) {
			// Entries are read in pairs (0-1, 2-3, ...); an odd count throws
			// ArrayIndexOutOfBoundsException at options[i + 1].
			final CharSequence[] options = xmlAttrs.getTextArray(3);
			for (int i = 0; i < options.length; i += 2) {
				final NamedOption option = new NamedOption(options[i].toString(), options[i + 1].toString());
				items.add(option);
			}
		}

		if (xmlAttrs.hasValue(0)) {
			final String layoutDirection = xmlAttrs.getString(0);
			// Matching ignores case; any value other than the LeftToRight name, including a
			// misspelt one, gives RightToLeft.
			this.direction = TextDirection.LeftToRight.toString().toLowerCase().equals(
					layoutDirection.toString().toLowerCase()) ? TextDirection.LeftToRight
					: TextDirection.RightToLeft;
		}
		else {
			// With no direction attribute, the direction follows the configured locale.
			direction = getResources().getConfiguration().locale.equals(new Locale("fr"))
                            ? TextDirection.RightToLeft : TextDirection.LeftToRight;
		}
		
		((ImageView)findViewById(ResourceIds.popup_first_image)).setImageDrawable(xmlAttrs.getDrawable(1));
		((ImageView)findViewById(ResourceIds.popup_second_image)).setImageDrawable(xmlAttrs.getDrawable(2));

		xmlAttrs.recycle();
	}
}
