/*
 * Starts the Capturer activity when the bound view is clicked. It goes through BillPaymentView's
 * shared state as a start-for-result call, passing this view and request code 1 with the intent.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

import com.gartavex.shoping.barcode.Capturer;

final class BarcodeScanClickListener implements View.OnClickListener {

    final BillPaymentView view;

    BarcodeScanClickListener(BillPaymentView view) {
        this.view = view;
    }

    public final void onClick(View clicked) {
        Intent intent = new Intent(this.view, Capturer.class);
        BillPaymentView.getSharedState().startForResult(this.view, 1, intent);
    }
}
