/*
 * Runs an SOT deposit transfer as a paged activity with a transfer page plus incoming and outgoing
 * constraint pages. A RESULT_OK activity result carrying a JSON transaction extra becomes a
 * TransferRequest reporting to resultCallback. While alive, the activity observes
 * ConstraintsRepository and sends each constraints payload to the page matching its type. A static
 * ActivityResultState makes it possible to replay a stored result from onResume.
 */
package com.ixnolin.mb.account.viewers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.ActivityResultState;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ui.PanoActivity;

import app.registry.database.Event;
import app.registry.database.ExceptionEvent;
import app.payment.Account;
import app.payment.ConstraintsRepository;
import app.payment.DepositRepository;
import app.payment.PaymentListener;
import app.payment.TransferConstraints;
import app.payment.TransferRequest;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferDposSOT extends PanoActivity implements Observer {

    PaymentListener resultCallback = new TransferDposSotCallback(this);

    /**
     * Lazily created by getState and shared by all instances of this activity.
     */
    private static ActivityResultState state;

    public static ActivityResultState getState() {
        if (state == null) {
            state = new ActivityResultState();
        }
        return state;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; other result codes leave the activity unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                try {
                    // A transaction extra that is not valid JSON is dropped silently through the
                    // ignored JSONException.
                    JSONObject request = new JSONObject(data.getExtras().getString("KeyNameTransaction"));
                    new TransferRequest(request, resultCallback).execute();

                } catch (JSONException ignored) {
                    ;
                }

                break;
            }
        }
    }

    private TransferDposSoiDialog stateListener;
    private TransferDposSooDialog listener;

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey("KeyNameCornId")) {
                int index = extras.getInt("KeyNameCornId");
                // With no extras or no id key, item stays null.
                item = (Account) DepositRepository.getInstance()
                        .findById(index);
            }
        }

        // The first page is kept only in pages; the SOI and SOO pages are also kept in fields for
        // update.
        TransferDposSotDialog view = new TransferDposSotDialog(this, this);
        pages.add(view);
        stateListener = new TransferDposSoiDialog(this, this);
        pages.add(stateListener);
        listener = new TransferDposSooDialog(this, this);
        pages.add(listener);

        // Not cancelable by the user; update hides it when the repository reports constraints or
        // an error.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("...");
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new SearchKeyListener(this));
        setupPager();
        ConstraintsRepository.getInstance()
                .addObserver(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Deregistering stops the singleton repository from notifying this activity after
        // destruction.
        ConstraintsRepository.getInstance()
                .deleteObserver(this);
        progressDialog.dismiss();
    }

    Account item;
    ProgressDialog progressDialog;

    @Override
    public final void onResume() {
        super.onResume();
        // The replay runs before the flag is cleared, so each stored result is handled once.
        if (getState().getActive()) {
            onActivityResult(getState().getRequestCode(), getState().getResultCode(), getState().getIntent());
            getState().setActive(false);
        }
    }

    @Override
    public final void update(Observable observable, Object o) {
        // Any non-null notification hides the progress dialog, and an ExceptionEvent becomes a
        // toast resolved under "common".
        if (o != null) {
            progressDialog.hide();
            if (o instanceof ExceptionEvent) {
                ToastMessage.showMessage(this, ErrorMessageResolver.findMessage((Event) o, "common"));
            } else {
                TransferConstraints reference = (TransferConstraints) ((Event) o).getPayload();
                // SOI payloads go to the incoming page and SOO payloads to the outgoing page;
                // other types are ignored, as the switch has no default.
                switch (reference.getType()) {
                    case SOI: {
                        stateListener.showConstraints(reference);
                        break;
                    }
                    case SOO: {
                        listener.showConstraints(reference);
                        break;
                    }
                }
            }
        }
    }
}
