package com.ixnolin.mb.account.viewers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Item click listener that showStatementItems sets on the statement list.
 */
final class StatementItemClickListener implements AdapterView.OnItemClickListener {
    final CardStatementView fragment;
    final ListView listView;

    StatementItemClickListener(CardStatementView fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
