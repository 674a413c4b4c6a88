package com.ixnolin.mobilebank.ui.object;

import android.graphics.drawable.Drawable;

/**
 * One service in a fragment's service list: title, icon and the screen it opens.
 */
public class ServiceMenuItem {

    private final CharSequence title;
    private final Drawable icon;
    private final Class clazz;

    public ServiceMenuItem(CharSequence title, Drawable icon, Class clazz) {
        this.title = title;
        this.icon = icon;
        this.clazz = clazz;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Class getClazz() {
        return clazz;
    }
}
