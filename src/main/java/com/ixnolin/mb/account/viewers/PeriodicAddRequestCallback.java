package com.ixnolin.mb.account.viewers;

import app.payment.PeriodicRepository;
import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.banking.dto.RtgsTransferDto;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds3;

/**
 * Callback for the periodic add request.
 * Shows the error message, or on success the reference and a dialog that closes the view.
 */
final class PeriodicAddRequestCallback implements ExchangeCallback {
    final PeriodicAdd view;

    PeriodicAddRequestCallback(PeriodicAdd view) {
        this.view = view;
    }

    @Override
    public void onError(ExchangeError exchangeError) {
        // Both outcomes hide the progress dialog before showing any message.
        view.progressDialog.hide();
        String errorMessage = ErrorMessageResolver.resolve(
                exchangeError.getException(),
                view.getResources().getString(ResourceIds3.periodicAddError),
                "periodicadd"
        );
        MessageDialog.showTyped(view, errorMessage, ButtonSet.Default, MessageType.Error);
    }

    @Override
    public void onResult(ExchangeResult exchangeResult) {
        view.progressDialog.hide();
        // The new periodic is stored only on success, so a failed add leaves the list as it was.
        PeriodicRepository.getInstance().insert(view.periodicRequest, false);
        // The body is cast to RtgsTransferDto. Any other body type throws ClassCastException here.
        RtgsTransferDto response = (RtgsTransferDto) exchangeResult.getResponse().getBody();
        String message = view.getResources().getString(ResourceIds3.periodicAddDone) + response.getReferenceId();
        // The view closes only when the user presses OK on this dialog.
        MessageDialog.showInfo(view, message).setOkListener(new PeriodicAddDoneListener(this));
    }
}
