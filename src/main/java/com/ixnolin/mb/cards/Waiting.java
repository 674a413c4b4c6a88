/*
 * Loading screen between sign-in and Square. If deposits are already in memory it moves on at
 * once. Otherwise a background WaitingRunnable is started, and each notification from the deposit,
 * card, loan or payment-service store updates the status text and counts down the PendingCounter.
 * When the counter goes idle, proceedOrFail opens Square, or shows an error whose OK goes to
 * WaitingCancelListener if the deposits failed to load.
 */
package com.ixnolin.mb.cards;

import app.registry.database.ExceptionEvent;
import app.payment.CardRepository;
import app.payment.DepositRepository;
import app.payment.LoanCache;
import app.payment.PaymentServiceCache;

import android.content.Intent;
import android.os.Bundle;

import com.telvavex.android.widget.TextView;
import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

import java.util.Observable;
import java.util.Observer;

public final class Waiting extends FormActivity implements Observer {
    PendingCounter loader;
    private TextView statusText;
    /**
     * Starts true and is cleared only by a deposit load error. Failures from cards, loans or
     * services leave it true, so Square still opens.
     */
    private boolean sessionReady = true;

    /**
     * Puts the status resource on one line and the navigation resource on the next.
     */
    private String joinMessages(int statusId, int navigationId) {
        String message = getResources().getString(statusId);
        message += "\n" + getResources().getString(navigationId);
        return message;
    }

    final void proceedOrFail() {
        if (sessionReady) {
            Intent intent = new Intent(this, Square.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from Square does not
            // return here.
            finish();
        } else {
            String message = getResources().getString(
                    ResourceIds3.loadingFailed);
            MessageDialog.showTyped(this, message, ButtonSet.Default,
                    MessageType.Error).setOkListener(
                    new WaitingCancelListener(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.waiting);
        setupFooter();
        findViewById(ViewIds.waitingButton).setOnClickListener(
                new WaitingConfirmListener(this));
        loader = new PendingCounter(this);
        Thread thread = new Thread(new WaitingRunnable(this));
        // A non-empty deposit store means the data is already loaded. The thread is then never
        // started, and Square opens immediately.
        if (DepositRepository.getInstance().size() == 0) {
            thread.start();
        } else {
            proceedOrFail();
        }
        statusText = (TextView) findViewById(ViewIds.waitingStatus);
        String message = joinMessages(ResourceIds3.loadingStarted,
                ResourceIds3.loadingHint);
        statusText.setTextValue(message);
    }

    /**
     * The screen no longer hears of loads once it is gone, so a load finishing later neither
     * counts down here nor opens Square.
     */
    @Override
    public final void onDestroy() {
        DepositRepository.getInstance().deleteObserver(this);
        CardRepository.getInstance().deleteObserver(this);
        LoanCache.getInstance().deleteObserver(this);
        PaymentServiceCache.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public final void update(Observable observable, Object obj) {
        // The four type checks only choose the status text. Every notification counts down by one
        // whatever its source or outcome, errors included.
        if (observable instanceof DepositRepository) {
            if (obj instanceof ExceptionEvent) {
                sessionReady = false;
            } else {
                String message = joinMessages(ResourceIds3.depositsLoaded,
                        ResourceIds3.loadingNext);
                statusText.setTextValue(message);
            }
        }
        if (observable instanceof CardRepository) {
            if (! (obj instanceof ExceptionEvent)) {
                String message = joinMessages(ResourceIds3.cardsLoaded,
                        ResourceIds3.loadingNext);
                statusText.setTextValue(message);
            }           
        }
        if (observable instanceof LoanCache) {
            if (!(obj instanceof ExceptionEvent)) {
                String message = joinMessages(ResourceIds3.loansLoaded,
                        ResourceIds3.loadingNext);
                statusText.setTextValue(message);
            }           
        }
        if (observable instanceof PaymentServiceCache) {
            if (! (obj instanceof ExceptionEvent)) {
                String message = joinMessages(ResourceIds3.servicesLoaded,
                        ResourceIds3.loadingFinished);
                statusText.setTextValue(message);
            }           
        }
        // proceedOrFail runs on the notification that makes the counter idle. A deposit error has
        // already cleared sessionReady above, so that decision reflects it.
        loader.decrement();
        if (loader.isIdle()) {
            proceedOrFail();
        }
    }
}
