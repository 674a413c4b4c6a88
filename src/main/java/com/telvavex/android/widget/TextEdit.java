/*
 * Labeled text field, a LinearLayout that holds a label over an EditText inside a framed container
 * and acts as a ValidationTarget. Construction takes the direction from attribute 4 or else from
 * the locale. It then applies the label, single-line mode, maximum length, input type and
 * background from styled attributes, using the same setters callers use later. onFinishInflate
 * matches the label's size and colour to the input and attaches a LabelWatcher that hides the
 * label once the input has text. Most other methods forward to the inner EditText, and a second
 * set of names delegates to the first.
 */
package com.telvavex.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telvavex.ColorIds;
import com.telvavex.DrawableIds;
import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.Styleables;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.font.FontHelper;
import com.telvavex.ui.validation.ValidationTarget;

import java.util.Locale;

public class TextEdit extends LinearLayout implements ValidationTarget {

    private TextDirection direction;

    private boolean filled;

    /**
     * Static and protected, so a change made through setFloatingLabel applies to all instances
     * together.
     */
    protected static boolean floatingLabel = true;

    /**
     * Shared across all instances in the same way; set through setAnimateLabel.
     */
    protected static boolean animateLabel = true;

    private FrameLayout container;

    android.widget.TextView label;

    EditText input;

    public TextEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, LayoutIds2.labeled_text_edit, this);
        container = (FrameLayout) findViewById(ResourceIds.labeled_input_container);
        label = (android.widget.TextView) findViewById(ResourceIds.labeled_input_label);
        input = (EditText) findViewById(ResourceIds.labeled_input_text);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.labeled_input);
        if (a.hasValue(4)) {
            String lrStr = TextDirection.LeftToRight.toString().toLowerCase();
            // Attribute 4 is an index into TextDirection.values(), stored as a string. Non-numeric
            // text throws NumberFormatException, and an index out of range throws
            // ArrayIndexOutOfBoundsException. Only the LeftToRight entry, matched by lower-cased
            // name, gives LeftToRight.
            int index = Integer.parseInt(a.getString(4));
            String dirStr = TextDirection.values()[index].toString().toLowerCase();
            direction = lrStr.equals(dirStr) ? TextDirection.LeftToRight : TextDirection.RightToLeft;
        }
        else
        {
            direction = getResources().getConfiguration().locale.equals(new Locale("fr")) ? TextDirection.RightToLeft : TextDirection.LeftToRight;
        }
        // Goes through setLabelString, so the font is reapplied once the label text is set.
        setLabelString(a.getString(0));
        input.setSingleLine(a.getBoolean(1, true));
        filled = a.getBoolean(5, false);
        // The default 0 leaves the input's filters as the layout set them; see setMaxLength.
        setMaxLength(a.getInt(2, 0));
        // hasValue guards against the fallback 0 overwriting the input type set in the layout.
        if (a.hasValue(3)) {
            setInputType(a.getInt(3, 0));
        }
        a.recycle();
        // A filled field (attribute 5 true) keeps no container background.
        if(!filled) {
            container.setBackgroundResource(DrawableIds.labeled_input_bg);
        }
    }

    public static void setFloatingLabel(boolean floatingLabel) {
        TextEdit.floatingLabel = floatingLabel;
    }

    public static void setAnimateLabel(boolean animateLabel) {
        TextEdit.animateLabel = animateLabel;
    }

    @Override
    public final String getText2() {
        return input.getText().toString();
    }

    public final void addTextWatcher(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }

    public final void setSelection(int position) {
        input.setSelection(position);
    }

    @Override
    public final boolean isVisible() {
        return input.requestFocus();
    }

    @Override
    public final boolean isEnabled2() {
        return getVisibility() == View.VISIBLE && input.isEnabled();
    }

    public final void setInputType(int type) {
        input.setInputType(type);
    }

    public final Editable getEditable() {
        return this.input.getText();
    }

    /**
     * Zero leaves the existing filters in place. Any other value replaces every filter on the
     * input with one LengthFilter, dropping filters set earlier through setFilters. For example,
     * after setMaxLength(10) an eleventh typed character is rejected.
     */
    public final void setMaxLength(int maxLength) {
        if (maxLength != 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            input.setFilters(filters);
        }
    }

    public final int getSelectionStart() {
        return input.getSelectionStart();
    }

    public final void setLabel(int s) {
        label.setText(s);
        applyDirection();
    }

    public final void setLabel(String s) {
        setLabelString(s);
    }

    public final void removeTextWatcher(TextWatcher watcher) {
        input.removeTextChangedListener(watcher);
    }

    public final void setText(String s) {
        input.setText(s);
        // Reapplies the font after the text change, as label updates do.
        applyDirection();
    }

    public final void setTextValue(String s) {
        setText(s);
    }

    public final void setTransformation(TransformationMethod transform) {
        input.setTransformationMethod(transform);
    }

    private void setLabelString(String s) {
        label.setText(s);
        applyDirection();
    }

    /**
     * Replaces every filter, including a length limit set by setMaxLength.
     */
    public final void setFilters(InputFilter[] filters) {
        input.setFilters(filters);
    }

    public final void setSingleLine(boolean line) {
        input.setSingleLine(line);
    }

    /**
     * Only the fr locale combined with RightToLeft gets the custom font on the label and the
     * input; in every other case fonts are left as they are.
     */
    public final void applyDirection() {
        if (getResources().getConfiguration().locale.equals(new Locale("fr"))) {
            if(direction == TextDirection.RightToLeft) {
                FontHelper.applyFont(getContext(), label);
                FontHelper.applyFont(getContext(), this.input);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.input.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        return input.isEnabled();
    }

    @Override
    public void onFinishInflate() {
        // Uses the raw pixel unit so the label matches the input's current text size exactly.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, input.getTextSize());
        label.setTextColor(getResources().getColor(ColorIds.label_color));
        input.addTextChangedListener(new LabelWatcher(this));
        // In the fr locale with RightToLeft, both views also get right gravity on top of the font.
        if (getResources().getConfiguration().locale.equals(new Locale("fr"))) {
            if(direction == TextDirection.RightToLeft) {
                FontHelper.applyFont(getContext(), label);
                FontHelper.applyFont(getContext(), this.input);
                label.setGravity(Gravity.RIGHT);
                this.input.setGravity(Gravity.RIGHT);
            }
        }
    }

    /** The newer classes' names: the label is the field's hint. */
    public final void setHint(String s) {
        setLabel(s);
    }

    public final void setHintString(String s) {
        setLabel(s);
    }

    public final void setHintString(int resId) {
        // Resolves the resource to a string first, so the label goes through the String setter and
        // gets the same font handling.
        setHintString(getContext().getString(resId));
    }

    public final void setString(String s) {
        setText(s);
    }

    /**
     * Returns the EditText's own Editable, so changes made to it show in the field.
     */
    public final Editable getText() {
        return getEditable();
    }

    public final void setTransformationMethod(TransformationMethod transform) {
        setTransformation(transform);
    }

    /** Applies the right-to-left font and reshaping again, e.g. after the input type changed. */
    public final void applyReshape() {
        applyDirection();
    }

    public final int getCursorPosition() {
        return getSelectionStart();
    }

    /**
     * The position must lie between 0 and the text length; EditText.setSelection throws
     * IndexOutOfBoundsException otherwise.
     */
    public final void setCursorPosition(int position) {
        setSelection(position);
    }

    public final void setInputMode(int type) {
        setInputType(type);
    }
}
