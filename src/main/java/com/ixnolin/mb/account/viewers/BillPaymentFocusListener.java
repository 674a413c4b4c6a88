package com.ixnolin.mb.account.viewers;

import android.view.View;

/**
 * Focus change listener for the bill payment view payee input field.
 * When the field gains focus while empty, it is prefilled.
 */
final class BillPaymentFocusListener implements View.OnFocusChangeListener {
    final BillPaymentView view;

    BillPaymentFocusListener(BillPaymentView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Prefills only when the field gains focus while empty, so text already typed is never
        // replaced by suggestions.
        if (hasFocus && view.payeeInput.getText2().length() == 0) {
            view.payeeInput.showSuggestions();
        }
    }
}
