/*
 * Consumes long clicks on child rows of the shopping list and leaves group rows to the default
 * handling. The decision depends only on the packed position in id.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

/**
 * Long-click listener for shopping list items.
 * Reports a long click on a child item as handled.
 */
final class ShopingListLongClickListener implements AdapterView.OnItemLongClickListener {
    final ShopingList list;

    ShopingListLongClickListener(ShopingList list) {
        this.list = list;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        boolean handled = false;

        // For an ExpandableListView, id is a packed position, and its type tells child rows apart
        // from group rows.
        if (ExpandableListView.getPackedPositionType(id) ==
                ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            handled = true;
            ExpandableListView.getPackedPositionGroup(id);
            ExpandableListView.getPackedPositionChild(id);
        }

        // Returning true consumes the long click, so for example no context menu opens. Returning
        // false for group rows lets the platform carry on.
        return handled;
    }
}
