/*
 * Refreshes the currency label of an NftTransferView each time the source account field gains or
 * loses focus, so the label follows typed or picked account text.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class NftAccountFocusListener implements View.OnFocusChangeListener {

    final NftTransferView view;
    final TransferDposNFT nft;

    NftAccountFocusListener(NftTransferView view, TransferDposNFT nft) {
        this.view = view;
        this.nft = nft;
    }

    public final void onFocusChange(View focused, boolean hasFocus) {
        this.view.updateBalanceLabel();
    }
}
