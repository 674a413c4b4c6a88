package com.ixnolin.mobilebank.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public final class UiUtil {

    private UiUtil() {
    }

    /**
     * Returns a tinted copy of the drawable, so other users of the same resource keep its colours.
     */
    public static Drawable TintImage(Drawable drawable, ColorStateList colors) {
        if (drawable == null)
            return null;
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(tinted, colors);
        return tinted;
    }
}
