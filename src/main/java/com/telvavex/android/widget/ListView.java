/*
 * List view styled on inflation with a transparent cache colour hint and a one-pixel divider whose
 * horizontal gradient runs from transparent at both edges to dark grey in the middle.
 */
package com.telvavex.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

public class ListView extends android.widget.ListView {
    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        setCacheColorHint(Color.argb(0, 0, 0, 0));
        setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0x00000000, 0xFF333333, 0x00000000}));
        setDividerHeight(1);
    }
}
