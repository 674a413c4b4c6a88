/*
 * Refreshes the currency label of a TransferRtgView each time the source account field gains or
 * loses focus, so the label follows typed or picked account text.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class RtgAccountFocusListener implements View.OnFocusChangeListener {

    final TransferRtgView view;
    final TransferDposRTG rtg;

    RtgAccountFocusListener(TransferRtgView view, TransferDposRTG rtg) {
        this.view = view;
        this.rtg = rtg;
    }

    public final void onFocusChange(View focused, boolean hasFocus) {
        this.view.updateBalanceLabel();
    }
}
