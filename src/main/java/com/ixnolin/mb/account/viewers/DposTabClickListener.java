/*
 * Opens one of four transfer screens depending on which dpos button was clicked. The selected
 * item's id is passed under "KeyNameCornId" when an item is selected.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

import com.ixnolin.mb.ViewIds;

final class DposTabClickListener implements View.OnClickListener {

    final TransferOnDpos activity;

    DposTabClickListener(TransferOnDpos activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Class<?> activityClass = null;
        int id = view.getId();
        if (id == ViewIds.dposFirstButton) {
            activityClass = TransferDposNFT.class;
        }
        if (id == ViewIds.dposSecondButton) {
            activityClass = TransferDposSOT.class;
        }
        if (id == ViewIds.dposThirdButton) {
            activityClass = TransferDposRTG.class;
        }
        if (id == ViewIds.dposFourthButton) {
            activityClass = TransferDposACH.class;
        }
        Intent intent = new Intent(activity, activityClass);
        // Without a selected item, the screen starts with no id extra.
        if (activity.selectedItem != null) {
            intent.putExtra("KeyNameCornId", activity.selectedItem.getId());
        }
        activity.startActivity(intent);
    }
}
