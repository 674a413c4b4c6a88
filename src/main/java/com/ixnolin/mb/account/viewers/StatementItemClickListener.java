/*
 * Opens StatementInfo for a tapped statement row, putting the row's statement id into the launch
 * intent and starting it from the fragment's info context.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.Statement;

final class StatementItemClickListener implements AdapterView.OnItemClickListener {
    StatementItemClickListener(CardStatementView fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    final CardStatementView fragment;
    final ListView listView;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row is read from the stored listView, not from the parent argument, and the cast
        // assumes every item is a Statement.
        Statement item = (Statement) listView.getItemAtPosition(position);
        Intent i = new Intent(fragment.info.getBaseContext(), StatementInfo.class);
        i.putExtra("KeyNameCornId", item.getId());
        fragment.info.startActivity(i);
    }
}
