/*
 * Composite text field that inflates a layout holding a container, a hint view and an edit text,
 * then configures them from styled attributes. The constructor settles the text direction, hint
 * text, single-line mode, length filter, input type and background. onFinishInflate then sizes the
 * hint to match the input and attaches FocusBackgroundListener and HintVisibilityWatcher. Those
 * two listeners read the package-private container, hintView, editText and hasCustomBackground
 * fields. The value, focus and enabled state used for validation all come from the inner edit
 * text.
 */
package com.telvavex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvavex.ColorIds;
import com.telvavex.DrawableIds;
import com.telvavex.LayoutIds;
import com.telvavex.Styleables;
import com.telvavex.ViewIds;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.font.FontHelper;
import com.telvavex.ui.validation.ValidationTarget;

import java.util.Locale;

public final class TextEdit extends FrameLayout implements ValidationTarget {

    FrameLayout container;
    TextView hintView;
    EditText editText;
    private TextDirection textDirection;
    /**
     * When true, neither the constructor nor FocusBackgroundListener sets the container
     * background.
     */
    boolean hasCustomBackground;

    public TextEdit(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, LayoutIds.text_edit, this);
        container = (FrameLayout) findViewById(ViewIds.text_edit_container);
        hintView = (TextView) findViewById(ViewIds.text_edit_hint);
        editText = (EditText) findViewById(ViewIds.text_edit_input);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.TextEdit);

        // Attribute 4 is parsed as an integer index into TextDirection.values(). The constant
        // whose lowercase name matches LeftToRight's gives left-to-right; any other gives
        // right-to-left. A non-numeric string throws NumberFormatException, and an out-of-range
        // index throws ArrayIndexOutOfBoundsException.
        if (a.hasValue(4)) {
            String directionName = TextDirection.LeftToRight.toString().toLowerCase();
            int position = Integer.parseInt(a.getString(4));
            String value = TextDirection.values()[position].toString().toLowerCase();

            if (directionName.equals(value)) {
                textDirection = TextDirection.LeftToRight;
            } else {
                textDirection = TextDirection.RightToLeft;
            }
        } else {
            // Without the attribute, the direction follows the current locale. Locale.equals
            // compares language, country and variant, so only a locale equal to plain "fr" gives
            // right-to-left; one with a country set does not.
            if (getResources().getConfiguration().locale.equals(new Locale("fr"))) {
                textDirection = TextDirection.RightToLeft;
            } else {
                textDirection = TextDirection.LeftToRight;
            }
        }


        String hint = a.getString(0);
        hintView.setText(hint);
        if (getResources().getConfiguration().locale.equals(new Locale("fr")) && textDirection == TextDirection.RightToLeft) {
            FontHelper.applyFont(getContext(), hintView);
            FontHelper.applyFont(getContext(), editText);
        }
        // The field is single-line unless attribute 1 is set to false.
        editText.setSingleLine(a.getBoolean(1, true));

        hasCustomBackground = a.getBoolean(5, false);

        // A max length of 0, the default, adds no filter. A value of 20 installs LengthFilter(20),
        // which replaces any filters already on the edit text.
        int maxLength = a.getInt(2, 0);
        if (maxLength != 0) {
            InputFilter filter = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(new InputFilter[]{filter});
        }

        if (a.hasValue(3)) {
            editText.setInputType(a.getInt(3, 0));
        }

        // recycle must follow the last read from the TypedArray, because the array is handed back
        // to the system for reuse.
        a.recycle();

        if (!hasCustomBackground) {
            container.setBackgroundResource(DrawableIds.text_edit_background);
        }
    }

    @Override
    public final String getValue() {
        return editText.getText().toString();
    }

    @Override
    public final boolean requestInputFocus() {
        return editText.requestFocus();
    }

    @Override
    public final boolean isInputActive() {
        // Active only when this view's own visibility flag is VISIBLE and the inner edit text is
        // enabled; the visibility of parent views is not checked.
        return getVisibility() == VISIBLE && editText.isEnabled();
    }

    @Override
    public final boolean isEnabled() {
        return editText.isEnabled();
    }

    @Override
    public final void onFinishInflate() {
        // getTextSize returns pixels, so setting the hint size with COMPLEX_UNIT_PX makes both
        // views render at the same size.
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize());
        hintView.setTextColor(getResources().getColor(ColorIds.text_edit_hint));
        editText.setOnFocusChangeListener(new FocusBackgroundListener(this));
        editText.addTextChangedListener(new HintVisibilityWatcher(this, (byte) 0));
        if (getResources().getConfiguration().locale.equals(new Locale("fr")) && textDirection == TextDirection.RightToLeft) {
            FontHelper.applyFont(getContext(), hintView);
            FontHelper.applyFont(getContext(), editText);
            hintView.setGravity(Gravity.RIGHT);
            editText.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Changes only the inner edit text instead of the frame's own enabled state; isEnabled reads
     * the value back from the same view.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        editText.setEnabled(enabled);
    }
}
