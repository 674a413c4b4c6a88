/*
 * Styled button that also serves as a ValidationTarget. Both constructors set the direction from
 * the locale. onFinishInflate applies the custom font in the fr locale and sets the
 * button_background drawable and white text, and setLabel reapplies the font after each text
 * change. getText2 reports the view's tag rather than its caption.
 */
package com.telvavex.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.telvavex.DrawableIds;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.font.FontHelper;
import com.telvavex.ui.validation.ValidationTarget;

import java.util.Locale;

public final class Button extends android.widget.Button implements ValidationTarget {
    private TextDirection direction;

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        // RightToLeft exactly when the locale equals fr; the same test is repeated in the other
        // constructor.
        direction = getResources().getConfiguration().locale.equals(new Locale("fr")) ? TextDirection.RightToLeft : TextDirection.LeftToRight;
    }

    public Button(Context context) {
        super(context);
        direction = getResources().getConfiguration().locale.equals(new Locale("fr")) ? TextDirection.RightToLeft : TextDirection.LeftToRight;
    }

    @Override
    public final String getText2() {
        // Returns null when no tag is set, otherwise the tag's toString; the caption text is never
        // returned.
        return getTag() == null ? null : getTag().toString();
    }

    public final void setLabel(String s) {
        super.setText(s);
        if (getResources().getConfiguration().locale.equals(new Locale("fr")) && direction == TextDirection.RightToLeft) {
            FontHelper.applyFont(getContext(), this);
        }
    }

    @Override
    public final boolean isVisible() {
        // Requests focus and returns whether it was granted.
        return requestFocus();
    }

    @Override
    public final boolean isEnabled2() {
        // False whenever the button is INVISIBLE or GONE, even if it is enabled.
        return getVisibility() == View.VISIBLE && isEnabled();
    }

    @Override
    public final void onFinishInflate() {
        // Applies the font for any fr configuration without checking direction, since the
        // constructors derive the direction from the same locale test.
        if (getResources().getConfiguration().locale.equals(new Locale("fr"))) {
            FontHelper.applyFont(getContext(), this);
        }
        this.setBackgroundDrawable(getResources().getDrawable(DrawableIds.button_background));
        this.setTextColor(Color.WHITE);
    }

    /** The newer classes' name for setLabel. */
    public final void setString(String s) {
        setLabel(s);
    }
}
