/*
 * Decides what follows the tracking-code dialog. A source account with Client status gets a yes/no
 * prompt about saving it, answered by SotConfirmClickListener or SotDismissClickListener; any
 * other status finishes the screen at once.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.ProfileOrigin;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;

import com.ixnolin.mb.ResourceIds3;

final class SotResultClickListener implements View.OnClickListener {
    SotResultClickListener(SotPostTransferRunnable parent0) {
        runnable = parent0;
    }

    @Override
    public void onClick(View v) {
        if (runnable.request.getSourceAccount().getStatus() == ProfileOrigin.Client) {
            String txt = runnable.callback.sot.getResources().getString(ResourceIds3.saveAccountQuestion);
            // Both answers end by finishing the activity, as the else branch does.
            MessageDialog msg = MessageDialog.showTyped(runnable.callback.sot, txt, ButtonSet.YesNo, MessageType.Info);
            msg.setOkListener(new SotConfirmClickListener(this));
            msg.setCancelListener(new SotDismissClickListener(this));
        } else {
            runnable.callback.sot.finish();
        }
    }

    final SotPostTransferRunnable runnable;
}
