/*
 * Opens the BranchInfoItem screen for a tapped branch, passing the branch's id under
 * "KeyNameCornId".
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.BranchInfo;

final class BranchInfoItemClickListener implements AdapterView.OnItemClickListener {
    final BranchInfoList list;
    final ListView view;

    BranchInfoItemClickListener(BranchInfoList list, ListView view) {
        this.list = list;
        this.view = view;

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the ListView given at construction, not from the parent argument.
        BranchInfo c = (BranchInfo) this.view.getItemAtPosition(position);
        Intent intent = new Intent(this.list.getBaseContext(), BranchInfoItem.class);
        intent.putExtra("KeyNameCornId", c.getId());
        this.list.startActivity(intent);
    }
}
