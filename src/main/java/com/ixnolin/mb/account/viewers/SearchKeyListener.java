package com.ixnolin.mb.account.viewers;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {

    final TransferDposRTG rtg;

    SearchKeyListener(TransferDposRTG rtg) {
        this.rtg = rtg;
        this.sot = null;
    }

    final TransferDposSOT sot;

    SearchKeyListener(TransferDposSOT sot) {
        this.rtg = null;
        this.sot = sot;
    }

    // Consumes the search key (key code 84) so it does not reach the dialog
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every other key returns false and is left to the dialog's normal handling.
        return event.getKeyCode() == 84;
    }
}
