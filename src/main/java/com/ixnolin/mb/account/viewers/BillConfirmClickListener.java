/*
 * Handles the confirm tap on the bill confirmation screen by resetting BillPaymentView's shared
 * state and then finishing the confirmation view.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class BillConfirmClickListener implements View.OnClickListener {

    BillConfirmClickListener(BillConfirmView confirmView) {
        this.confirmView = confirmView;
    }

    final BillConfirmView confirmView;

    @Override
    public final void onClick(View view) {
        BillPaymentView.getSharedState().reset();
        confirmView.finish();
    }
}
