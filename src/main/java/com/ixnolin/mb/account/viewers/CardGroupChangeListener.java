/*
 * Listens to a ChoiceGroup on the TransferOnCard screen and, on every selection, passes the
 * selected item's value string to configureFields, which changes the visible fields.
 */
package com.ixnolin.mb.account.viewers;

import com.telvavex.ui.gadget.ChoiceGroup;
import com.telvavex.ui.gadget.ChoiceGroupListener;

final class CardGroupChangeListener implements ChoiceGroupListener {
    CardGroupChangeListener(TransferOnCard parent0) {
        card = parent0;
    }

    @Override
    public void onSelected(ChoiceGroup sender) {
        // The selected item's code decides which fields configureFields shows.
        String code = sender.getSelectedItem().getValue();
        card.configureFields(code);
    }

    final TransferOnCard card;
}
