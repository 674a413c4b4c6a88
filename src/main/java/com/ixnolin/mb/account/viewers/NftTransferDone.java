/*
 * Opens TransferConfirm for an NFT transaction through TransferDposNFT's shared state, tagged
 * "NFT", then hides the progress dialog.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;

import app.payment.TransferRequest;

final class NftTransferDone implements Runnable {

    final NftTransactionCallback owner;
    final TransferRequest transaction;

    NftTransferDone(NftTransactionCallback owner, TransferRequest transaction) {
        this.owner = owner;
        this.transaction = transaction;
    }

    public final void run() {
        Intent intent = new Intent(this.owner.activity, TransferConfirm.class);
        // The whole transaction travels as a JSON string under "KeyNameTransaction".
        intent.putExtra("KeyNameTransaction", this.transaction.toJson().toString());
        TransferDposNFT.getState().start(this.owner.activity, intent, "NFT");
        this.owner.activity.progressDialog.hide();
    }
}
