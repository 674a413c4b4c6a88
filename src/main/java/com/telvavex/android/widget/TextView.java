/*
 * Text view that applies a custom font when the locale is fr and its direction is RightToLeft. The
 * attribute constructor takes the direction from the first text_view attribute, compared by name
 * with LeftToRight, and falls back to the locale when it is absent. The code-only constructor uses
 * the locale alone. The font is reapplied at inflation and after each setTextValue or
 * setTextResource call.
 */
package com.telvavex.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telvavex.Styleables;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.font.FontHelper;

import java.util.Locale;

public final class TextView extends android.widget.TextView {

    private TextDirection direction;

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.text_view);
        if (a.hasValue(0)) {
            String lrStr = TextDirection.LeftToRight.toString().toLowerCase();
            // Matches when the attribute equals LeftToRight's name, ignoring case; any other
            // string gives RightToLeft.
            direction = (lrStr.equals(a.getString(0).toLowerCase())) ? TextDirection.LeftToRight : TextDirection.RightToLeft;
        }
        else
        {
            direction = getResources().getConfiguration().locale.equals(new Locale("fr")) ? TextDirection.RightToLeft : TextDirection.LeftToRight;
        }
        a.recycle();
    }

    public TextView(Context context) {
        super(context);
        direction = getResources().getConfiguration().locale.equals(new Locale("fr")) ? TextDirection.RightToLeft : TextDirection.LeftToRight;
    }

    public final String getPlainText() {
        return super.getText().toString();
    }

    public final void setTextResource(int r) {
        // Font handling runs only through these setters, because the inherited setText is not
        // overridden and skips it.
        super.setText(r);
        if (getResources().getConfiguration().locale.equals(new Locale("fr"))) {
            if(direction == TextDirection.RightToLeft) {
                FontHelper.applyFont(getContext(), this);
            }
        }
    }

    public final void setTextValue(String s) {
        super.setText(s);
        if (getResources().getConfiguration().locale.equals(new Locale("fr"))) {
            if(direction == TextDirection.RightToLeft) {
                FontHelper.applyFont(getContext(), this);
            }
        }
    }

    @Override
    public final CharSequence getText() {
        // Returns a plain String, so any spans or styling on the text are dropped for callers.
        return super.getText().toString();
    }

    @Override
    public final void onFinishInflate() {
        if (getResources().getConfiguration().locale.equals(new Locale("fr"))) {
            if(direction == TextDirection.RightToLeft) {
                FontHelper.applyFont(getContext(), this);
            }
        }
    }

    /** The newer classes' names for setTextValue and setTextResource. */
    public final void setString(String s) {
        setTextValue(s);
    }

    public final void setString(int r) {
        setTextResource(r);
    }
}
