/*
 * Plain FrameLayout subclass that adds no behaviour and offers the two constructors used when
 * inflating from XML, with or without a default style.
 */
package com.telvavex.ui.specifics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewBase extends FrameLayout {
    public ViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
