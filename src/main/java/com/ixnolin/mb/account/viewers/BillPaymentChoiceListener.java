/*
 * Forwards the value of the newly selected choice item to BillPaymentView.applyPayerType for the
 * view it was built with, so the payer type follows the user's selection.
 */
package com.ixnolin.mb.account.viewers;

import com.telvavex.ui.gadget.ChoiceGroup;
import com.telvavex.ui.gadget.ChoiceGroupListener;

final class BillPaymentChoiceListener implements ChoiceGroupListener {
    final BillPaymentView view;
    BillPaymentChoiceListener(BillPaymentView view2) {
        this.view = view2;
    }
    @Override
    public final void onSelected(ChoiceGroup choiceGroup) {
        BillPaymentView.applyPayerType(this.view, choiceGroup.getSelectedItem().getValue());
    }
}
