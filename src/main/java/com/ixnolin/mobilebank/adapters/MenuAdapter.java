/*
 * Abstract BaseAdapter holding a Context and one list of items that subclasses fill through
 * getMenusList. The row count, the item at a position and the row id are all read from that list,
 * so subclasses only need to build each row's view.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the menu lists: holds the items, subclasses fill them and build each row.
 */
public abstract class MenuAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> menusList = new ArrayList<T>();

    public MenuAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the adapter's own list rather than a copy, so items added through it are counted by
     * the next getCount call.
     */
    public List<T> getMenusList() {
        return menusList;
    }

    @Override
    public int getCount() {
        return menusList.size();
    }

    @Override
    public Object getItem(int position) {
        return menusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow list order and change if items are
        // inserted or reordered.
        return position;
    }
}
