/*
 * Copies a payment field's text into its PaymentElement when the field loses focus.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.PaymentElement;
import com.telvavex.android.widget.TextEdit;

final class PaymentEditFocusListener implements View.OnFocusChangeListener {
    final PaymentCommandView view;
    PaymentEditFocusListener(PaymentCommandView view2) {
        this.view = view2;
    }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Text is stored only when focus leaves the field. The view must be a TextEdit whose tag
        // is a PaymentElement.
        if (!hasFocus) {
            TextEdit edit = (TextEdit) view;
            ((PaymentElement) edit.getTag()).setToken(edit.getText2());
        }
    }
}
