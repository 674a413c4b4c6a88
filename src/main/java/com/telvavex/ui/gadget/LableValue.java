/*
 * Builds a labelled value field that shows either read-only text or an edit box, with the label
 * and value side by side (Inline) or stacked (Updown), mirrored for right-to-left locales. Both
 * constructors inflate the layout for the expand style, find the label, text and edit views, and
 * end in updateLayout, which sets visibility, pane weights, placement rules and pane order. The
 * attribute constructor also reads the label, value, length limit, single-line flag and input
 * restriction, while the private one reads none. getText2, isVisible and isEnabled2 implement
 * ValidationTarget from the current value and view state.
 */
package com.telvavex.ui.gadget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.Styleables;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.font.FontHelper;
import com.telvavex.ui.validation.ValidationTarget;

import java.util.Locale;

public final class LableValue extends LinearLayout implements ValidationTarget {

	private TextDirection direction;
	private TextView label;
	private TextView valueText;
	private TextEdit valueEdit;
	/**
	 * Set to -1 when the attribute is absent, which leaves the edit box without a length filter.
	 */
	private int maxLength;
	private int minLength;
	private boolean required = false;
	/**
	 * Must be known before inflating, since Inline and Updown use different layouts.
	 */
	private ExpandStyle expandStyle;
	private FieldType fieldType;
	/**
	 * Pane weights written as "right:left", used only by the Inline style.
	 */
	private String ratio;

	public LableValue(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleables.LableValue);

		if (a.hasValue(10)) {
			// The attribute holds an enum ordinal as a string; a non-number throws
			// NumberFormatException, and an index past the last constant throws
			// ArrayIndexOutOfBoundsException.
			expandStyle = ExpandStyle.values()[Integer.parseInt(a
					.getString(10))];
		} else {
			expandStyle = ExpandStyle.Updown;
		}

		if (a.hasValue(11)) {
			fieldType = FieldType.values()[Integer.parseInt(a.getString(11))];
		} else {
			fieldType = FieldType.TextView;
		}

		View.inflate(context,
				expandStyle == ExpandStyle.Inline ? LayoutIds2.lableValueInline
						: LayoutIds2.lableValueUpdown, this);

		direction = (getResources().getConfiguration().locale
				.equals(new Locale("fr")) ? TextDirection.RightToLeft
				: TextDirection.LeftToRight);

		label = (TextView) findViewById(ResourceIds.labelText);

		if (a.hasValue(1)) {
			label.setTextValue(a.getString(1));
		}

		if (a.hasValue(12)) {
			ratio = a.getString(12);
		} else {
			ratio = "1:1";
		}

		valueText = (TextView) findViewById(ResourceIds.valueText);
		valueEdit = (TextEdit) findViewById(ResourceIds.valueEdit);

		// Attribute 7 sets single-line mode on both the text view and the edit box.
		required = a.getBoolean(9, false);
		valueText.setSingleLine(a.getBoolean(7, false));
		valueEdit.setSingleLine(a.getBoolean(7, false));

		// The initial value goes into both views, so getText2 returns it whichever view fieldType
		// selects.
		if (a.hasValue(2)) {
			valueText.setTextValue(a.getString(2));
			valueEdit.setText(a.getString(2));
		}

		maxLength = a.getInteger(5, -1);
		minLength = a.getInteger(6, -1);

		if (maxLength != -1) {
			// LengthFilter drops typed or pasted characters beyond maxLength.
			valueEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}

		if (a.hasValue(8)) {
			String restriction = a.getString(8);

			// The restriction is compared lower-cased, so "Numeric" matches; unknown values keep
			// the edit box's default input type, and numericpassword keeps the number type while
			// masking the text through a PasswordTransformationMethod.
			if (restriction.toLowerCase().equals("numeric")) {
				valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (restriction.toLowerCase().equals(
					"alphanumericpassword")) {
				valueEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else if (restriction.toLowerCase().equals("numericpassword")) {
				valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				valueEdit.setTransformation(PasswordTransformationMethod
						.getInstance());
			}
		}

		a.recycle();

		// Runs after every attribute is stored, since it reads fieldType, expandStyle, ratio and
		// direction.
		updateLayout();
	}

	/**
	 * Used by clone. It reads no attributes, so label text, lengths and required keep their field
	 * defaults, and ratio and direction take the defaults of the attribute constructor.
	 */
	private LableValue(Context context, ExpandStyle expandStyle,
			FieldType fieldType) {

		super(context);

		this.expandStyle = expandStyle;
		this.fieldType = fieldType;
		this.ratio = "1:1";
		this.direction = (getResources().getConfiguration().locale
				.equals(new Locale("fr")) ? TextDirection.RightToLeft
				: TextDirection.LeftToRight);

		View.inflate(context,
				expandStyle == ExpandStyle.Inline ? LayoutIds2.lableValueInline
						: LayoutIds2.lableValueUpdown, this);

		label = (TextView) findViewById(ResourceIds.labelText);
		valueText = (TextView) findViewById(ResourceIds.valueText);
		valueEdit = (TextEdit) findViewById(ResourceIds.valueEdit);

		updateLayout();
	}

	/**
	 * Applies the current fieldType, expandStyle, ratio and direction to the inflated views; each
	 * constructor calls it once.
	 */
	private void updateLayout() {
		
		valueText.setVisibility(fieldType == FieldType.TextView ? VISIBLE : GONE);
		valueEdit.setVisibility(fieldType == FieldType.TextView ? GONE : VISIBLE);
		
		if (expandStyle == ExpandStyle.Inline) {
			View rightPane = (View) findViewById(ResourceIds.inlineRight);
			View leftPane = (View) findViewById(ResourceIds.inlineLeft);

			LayoutParams rightPaneParams = (LayoutParams) rightPane
					.getLayoutParams();
			LayoutParams leftPaneParams = (LayoutParams) leftPane
					.getLayoutParams();
			
			// Splits ratio at the first colon: "2:3" gives the right pane weight 2 and the left
			// pane weight 3; a ratio without a colon makes indexOf return -1 and substring throws.
			rightPaneParams.weight = Integer.parseInt(ratio.substring(0, ratio
					.indexOf(":")));
			leftPaneParams.weight = Integer.parseInt(ratio.substring(ratio
					.indexOf(":") + 1));

			rightPane.setLayoutParams(rightPaneParams);
			leftPane.setLayoutParams(leftPaneParams);
		}

		// The label wraps its content; the value fills the width for the edit box but wraps for
		// plain text, and one params object is shared by both value views.
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				fieldType == FieldType.TextView ? LayoutParams.WRAP_CONTENT : LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		if (expandStyle == ExpandStyle.Inline) {
			topParams.addRule(
					direction == TextDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			// Inline with a text value puts label and value at the top; with an edit box the label
			// is centred in its parent and the value centred vertically.
			topParams.addRule(fieldType == FieldType.TextView ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.CENTER_IN_PARENT);

			// Both branches resolve to the label's side: left for LeftToRight, right otherwise.
			bottomParams.addRule(
					direction != TextDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			bottomParams.addRule(fieldType == FieldType.TextView ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.CENTER_VERTICAL);
		} else {
			topParams.addRule(
					direction == TextDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);

			bottomParams.addRule(
					direction != TextDirection.LeftToRight ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
		}

		label.setLayoutParams(topParams);
		valueText.setLayoutParams(bottomParams);
		valueEdit.setLayoutParams(bottomParams);

		// right-to-left inline layout: swap the label and value panes
		if (direction == TextDirection.RightToLeft
				&& expandStyle == ExpandStyle.Inline) {
			
			LinearLayout divContainer = (LinearLayout)findViewById(ResourceIds.valueLayout);
			
			View leftView = divContainer.getChildAt(0);
			View rightView = divContainer.getChildAt(1);

			// Only children 0 and 1 are re-added, and each call swaps them again, so a second
			// updateLayout would restore the inflated order.
			divContainer.removeAllViews();

			divContainer.addView(rightView);
			divContainer.addView(leftView);
		}
	}

	@Override
	public String getText2() {
		// Reads whichever view fieldType makes visible and ignores the hidden view's copy.
		return fieldType == FieldType.TextView ? valueText.getPlainText()
				.toString() : valueEdit.getText2();
	}

	public void setLabel(String value) {
		label.setTextValue(value);
	}

	public void setValue(String value) {
		valueText.setTextValue(value);
		valueEdit.setText(value);
	}

	@Override
	public boolean isVisible() {
		// Returns whether the edit box accepted focus; when it does, focus moves there as a side
		// effect.
		return valueEdit.requestFocus();
	}

	public void setDisplayText(String text) {
		valueText.setTextValue(text);
		valueEdit.setText(text);
	}

	@Override
	public boolean isEnabled2() {
		// False for INVISIBLE or GONE even when the view is enabled.
		return getVisibility() == VISIBLE && this.isEnabled();
	}

	@Override
	public Object clone() {
		// The copy gets expandStyle and fieldType, then direction; label, value, limits and
		// required are not copied, and its panes were already placed by the constructor using the
		// locale-derived direction.
		LableValue v = new LableValue(this.getContext(), expandStyle, fieldType);
		v.direction = this.direction;
		
		return v;
	}

	/** The newer classes' name for setLabel. */
	public void setLable(String value) {
		setLabel(value);
	}

	/** Sets the value and, when asked, gives the shown text the Persian font. */
	public void setValue(String value, boolean persianize) {
		setValue(value);
		if (persianize) {
			// Only valueText gets the font; the edit box keeps its own.
			FontHelper.applyFont(getContext(), valueText);
		}
	}
}
