/*
 * Opens the search field's suggestions when focus arrives while the field is still empty.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class PaymentFocusListener implements View.OnFocusChangeListener {
    final PaymentCommandView view;
    PaymentFocusListener(PaymentCommandView view2) {
        this.view = view2;
    }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The check uses the view's searchField, not the view that gained focus. Typed text keeps
        // the list closed.
        if (hasFocus && this.view.searchField.getText2().length() == 0) {
            this.view.searchField.showSuggestions();
        }
    }
}
