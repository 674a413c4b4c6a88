/*
 * OK handler for the notice that LoanRequestCallback shows after a successful reply. Pressing it
 * finishes the Square activity that owns the card list.
 */
package com.ixnolin.mb.cards;

import android.view.View;

@SuppressWarnings("deprecation")
final class LoanErrorOkListener
    implements View.OnClickListener {

    LoanErrorOkListener(LoanRequestCallback loanrequestcallback) {
        owner = loanrequestcallback;
    }

    @Override
    public final void onClick(View view) {
        owner.owner.square.finish();
    }

    final LoanRequestCallback owner;
}
