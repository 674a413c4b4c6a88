/*
 * Labeled autocomplete field, a LinearLayout that holds a label over an Android
 * AutoCompleteTextView inside a framed container and acts as a ValidationTarget. The constructor
 * inflates the layout and takes the direction from attribute 4, or else from the locale. It then
 * applies the label text, single-line mode, maximum length, input type and background from the
 * styled attributes. onFinishInflate sizes and colours the label and attaches a
 * LabelVisibilityWatcher and a DropDownClickListener to the input. Enabled state, focus listeners,
 * editor actions and text watchers are all forwarded to the inner input.
 */
package com.telvavex.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.text.TextWatcher;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.TextView.OnEditorActionListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.telvavex.ColorIds;
import com.telvavex.DrawableIds;
import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.Styleables;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.font.FontHelper;
import com.telvavex.ui.validation.ValidationTarget;

import java.util.Locale;

public class AutoCompleteTextView extends LinearLayout implements ValidationTarget {

    private TextDirection direction;

    /**
     * When true (attribute 5) the container keeps no background; otherwise the labeled_input_bg
     * drawable is applied at the end of construction.
     */
    private boolean filled;

    /**
     * Reports the inner input's state, which matches setEnabled, since setEnabled changes only the
     * input and leaves the outer layout's own flag alone.
     */
    @Override
    public boolean isEnabled() {
        return input.isEnabled();
    }

    private FrameLayout container;

    android.widget.TextView label;

    android.widget.AutoCompleteTextView input;

    public AutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, LayoutIds2.labeled_auto_complete, this);
        container = (FrameLayout) findViewById(ResourceIds.labeled_input_container);
        label = (android.widget.TextView) findViewById(ResourceIds.labeled_input_label);
        input = (android.widget.AutoCompleteTextView) findViewById(ResourceIds.labeled_input_text);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.labeled_input);
        if (a.hasValue(4)) {
            String lrStr = TextDirection.LeftToRight.toString().toLowerCase();
            // Attribute 4 holds an index into TextDirection.values(), stored as a string. A
            // non-numeric value throws NumberFormatException, and an index out of range throws
            // ArrayIndexOutOfBoundsException. Only the entry whose lower-cased name matches
            // LeftToRight gives LeftToRight; every other index gives RightToLeft.
            int index = Integer.parseInt(a.getString(4));
            String dirStr = TextDirection.values()[index].toString().toLowerCase();
            direction = lrStr.equals(dirStr) ? TextDirection.LeftToRight : TextDirection.RightToLeft;
        } else {
            // Without the attribute, a configuration locale equal to Locale("fr") selects
            // RightToLeft and any other locale selects LeftToRight.
            direction = getResources().getConfiguration().locale.equals(new Locale("fr")) ? TextDirection.RightToLeft : TextDirection.LeftToRight;
        }
        String s = a.getString(0);
        label.setText(s);
        applyDirection();
        input.setSingleLine(a.getBoolean(1, true));
        filled = a.getBoolean(5, false);
        // Zero, the default, means no limit: no filter is set, so any filters the layout gave the
        // input remain. Any other value replaces them all with one LengthFilter; for example, 20
        // stops input at 20 characters.
        int maxLength = a.getInt(2, 0);
        if (maxLength != 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            input.setFilters(filters);
        }
        // hasValue is checked because the fallback 0 would otherwise overwrite whatever input type
        // the layout set.
        if (a.hasValue(3)) {
            int inputType = a.getInt(3, 0);
            input.setInputType(inputType);
        }
        a.recycle();
        if (!filled) {
            container.setBackgroundResource(DrawableIds.labeled_input_bg);
        }
    }

    /**
     * Applies the custom font to both the label and the input only when the locale is fr and the
     * direction is RightToLeft. It runs again after each label or text change.
     */
    private void applyDirection() {
        if (getResources().getConfiguration().locale.equals(new Locale("fr")) && direction == TextDirection.RightToLeft) {
            FontHelper.applyFont(getContext(), label);
            FontHelper.applyFont(getContext(), input);
        }
    }

    @Override
    public void onFinishInflate() {
        // Copies the input's current text size in raw pixels, so the label and the input render at
        // the same size.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, input.getTextSize());
        label.setTextColor(getResources().getColor(ColorIds.label_color));
        input.addTextChangedListener(new LabelVisibilityWatcher(this));
        input.setOnClickListener(new DropDownClickListener(this));
        // In the fr locale with RightToLeft, both views also get right gravity on top of the font.
        if (getResources().getConfiguration().locale.equals(new Locale("fr"))) {
            if(direction == TextDirection.RightToLeft) {
                FontHelper.applyFont(getContext(), label);
                FontHelper.applyFont(getContext(), input);
                label.setGravity(Gravity.RIGHT);
                input.setGravity(Gravity.RIGHT);
            }
        }
        // Forces the text colour to black after inflation, overriding any textColor given in the
        // layout.
        this.input.setTextColor(getResources().getColor(android.R.color.black));
    }

    @Override
    public final String getText2() {
        return input.getText().toString();
    }

    public final void setLabelResource(int s) {
        label.setText(s);
        applyDirection();
    }

    public final <T extends ListAdapter & Filterable> void setSuggestions(T adapter) {
        input.setAdapter(adapter);
    }

    public final void setTextValue(String s) {
        input.setText(s);
        applyDirection();
    }

    public final void setLabel(int s) {
        setLabelResource(s);
    }

    @Override
    public final boolean isVisible() {
        // Returns whether the input accepted a focus request, so calling this also moves focus to
        // the input.
        return input.requestFocus();
    }

    @Override
    public final boolean isEnabled2() {
        // Counts as enabled only when this layout is VISIBLE and the input is enabled; INVISIBLE
        // or GONE gives false.
        return getVisibility() == View.VISIBLE && input.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        input.setEnabled(enabled);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // Focus listeners are attached to the inner input rather than to the wrapping layout.
        input.setOnFocusChangeListener(listener);
    }

    public final void showSuggestions() {
        input.showDropDown();
    }

    /** The newer classes' names for setSuggestions, setTextValue and the input's listeners. */
    public final <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        setSuggestions(adapter);
    }

    public final void setString(String s) {
        setTextValue(s);
    }

    public final void setOnEditorActionListener(OnEditorActionListener listener) {
        input.setOnEditorActionListener(listener);
    }

    public final void addTextChangedListener(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }
}
