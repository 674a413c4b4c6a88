package com.ixnolin.mobilebank.ui.object;

import android.graphics.drawable.Drawable;

/**
 * One drawer menu entry: title, icon and the menu item id it stands for.
 */
public class MenuItemObject {

    private final CharSequence title;
    private final Drawable icon;
    private final int id;

    public MenuItemObject(CharSequence title, Drawable icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }
}
