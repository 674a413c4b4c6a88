/*
 * Completes an IBAN removal once the user confirms: it flags the item as removed, saves it, and
 * reloads the GetIban list.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class IbanRemoveConfirmListener implements View.OnClickListener {
    final IbanRemoveClickListener parent;

    IbanRemoveConfirmListener(IbanRemoveClickListener parent2) {
        this.parent = parent2;
    }

    @Override
    public final void onClick(View view) {
        this.parent.item.setRemoved(true);
        this.parent.item.save();
        // The reload comes after save so the list is rebuilt from the stored state.
        this.parent.parent.activity.loadList();
    }
}
