/*
 * Form for adding an IBAN with number and owner fields. It observes IbanRepository from onCreate
 * to onDestroy, and the add button's listener is built on this activity. Notifications are ignored
 * once the activity is finishing. Otherwise the progress dialog is dismissed and the event
 * handled: an ExceptionEvent becomes a toast looked up under "iban", a ChangeEvent with items
 * clears GetIban's pending intent and closes the form, and an empty one shows a "no item added"
 * dialog.
 */
package com.ixnolin.mb.account.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;

import app.registry.database.ChangeEvent;
import app.registry.database.ExceptionEvent;
import app.payment.IbanRepository;
import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.MessageDialog;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;

import java.util.Observable;
import java.util.Observer;

public class IbanAdd extends com.ixnolin.mb.ui.FormActivity implements Observer {

    TextEdit ibanEdit;
    TextEdit ownerEdit;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.ibanAdd);
		setupFooter();
        errorCode = ResourceIds.ibanAdd;

        ibanEdit = (TextEdit) findViewById(ViewIds.numberEdit);
        ownerEdit = (TextEdit) findViewById(ViewIds.titleEdit);

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("...");
        progressDialog.setCancelable(false);

        IbanRepository.getInstance().addObserver(this);

        ((Button)findViewById(ViewIds.addButton)).setOnClickListener(new IbanAddSaveListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IbanRepository.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object event) {
        // The repository is a shared singleton, so an event can arrive after finish() but before
        // onDestroy unsubscribes. This check keeps dialogs and toasts off a closing activity.
        if (!isFinishing())
        {
            progressDialog.dismiss();
            if(event instanceof app.registry.database.ExceptionEvent)
            {
                // The message is looked up under the "iban" key, where the other screens here use
                // "common".
                com.telvavex.android.widget.ToastMessage.showMessage(this, ErrorMessageResolver.findMessage((ExceptionEvent)event, "iban"));
            }
            else
            {
                ChangeEvent changeEvent = (app.registry.database.ChangeEvent) event;
                int count = changeEvent.getItems().size();
                if(count != 0){
                    // Clears GetIban's shared pending intent before closing this form.
                    GetIban.getSharedState().setPendingIntent(null);
                    this.finish();
                } else {
                    MessageDialog.showInfo(IbanAdd.this, getResources().getString(ResourceIds3.noItemAdded));
                }
            }
        }
    }
}
