package com.ixnolin.mb.account.viewers;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
    SearchKeyListener(TransferDposSOT parent0) {
        sot = parent0;
    }

    /**
     * Returning true consumes the search key so the dialog ignores it; every other key gets
     * default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 84 is KeyEvent.KEYCODE_SEARCH
        return event.getKeyCode() == 84;
    }

    final TransferDposSOT sot;
}
