/*
 * Shows the transfer menu. It refreshes the app, then lays out four transfer buttons that share
 * one click listener. The deposit and card buttons are enabled only when the matching repository
 * holds at least one entry.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.view.View;

import com.ixnolin.mb.App;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

import app.payment.CardRepository;
import app.payment.DepositRepository;

public final class TransferOn extends FormActivity {

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        App.getInstance().refresh();
        //noinspection ConstantConditions
        setContentView(LayoutIds.transferOn);
        setupFooter();

        errorCode = ResourceIds.transferOn;

        //noinspection ConstantConditions
        findViewById(ViewIds.depositTransferButton).setOnClickListener(clickListener);

        //noinspection ConstantConditions
        findViewById(ViewIds.cardTransferButton).setOnClickListener(clickListener);

        //noinspection ConstantConditions
        findViewById(ViewIds.transferOtherButton).setOnClickListener(clickListener);

        //noinspection ConstantConditions
        findViewById(ViewIds.transferExtraButton).setOnClickListener(clickListener);

        // With size() == 0 the deposit button is disabled, and any nonzero size enables it
        // explicitly; the card button below follows the same rule.
        if (DepositRepository.getInstance().size() == 0){
            findViewById(ViewIds.depositTransferButton).setEnabled(false);
        }else{
            findViewById(ViewIds.depositTransferButton).setEnabled(true);
        }

        if (CardRepository.getInstance().size() == 0){
            findViewById(ViewIds.cardTransferButton).setEnabled(false);
        }else{
            findViewById(ViewIds.cardTransferButton).setEnabled(true);
        }
    }

    /**
     * Initialised with the instance before onCreate runs, so the buttons receive a non-null
     * listener.
     */
    private View.OnClickListener clickListener = new TransferOnMenuClickListener(this);
}
