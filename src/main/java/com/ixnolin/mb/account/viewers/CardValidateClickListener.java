package com.ixnolin.mb.account.viewers;

import android.view.View;

final class CardValidateClickListener implements View.OnClickListener {
    CardValidateClickListener(TransferOnCard parent0) {
        card = parent0;
    }

    @Override
    public void onClick(View v) {
        // All checks and the transfer itself happen in validateAndConfirm.
        TransferOnCard.validateAndConfirm(card);
    }

    final TransferOnCard card;
}
