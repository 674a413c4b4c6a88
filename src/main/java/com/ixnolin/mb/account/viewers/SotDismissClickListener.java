/*
 * Handles the no answer to the save-account question by finishing the standing-order screen
 * without changing the source account.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class SotDismissClickListener implements View.OnClickListener {
    SotDismissClickListener(SotResultClickListener parent0) {
        resultListener = parent0;
    }

    @Override
    public void onClick(View v) {
        resultListener.runnable.callback.sot.finish();
    }

    final SotResultClickListener resultListener;
}
