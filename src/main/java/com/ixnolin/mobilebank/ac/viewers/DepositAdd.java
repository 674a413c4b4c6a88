/*
 * Lets the user register a deposit by number and name, marked as added by the user and not owned.
 * The add button validates the fields, then revives a removed deposit with the same number,
 * reports one that is already present, or adds a new deposit to DepositRepository and closes the
 * screen. The activity observes DepositRepository from creation to destruction. Each notification
 * hides the progress dialog, then shows the failure text, closes the form when items changed, or
 * tells the user the deposit does not exist.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.Toast;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import java.util.Observable;
import java.util.Observer;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.Ownership;

public final class DepositAdd extends FormActivity implements Observer
{
    private ProgressDialog _progressDialog;
	private TextEdit _txtNumber;
	private TextEdit _txtName;

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_deposit_add);
		_helpContentId = R.raw.pag_novadpos;

		setupActionBar();

		_txtNumber = (TextEdit) findViewById(R.id.txtNumber);
		_txtName = (TextEdit) findViewById(R.id.txtName);

		// Indeterminate and not cancelable, so the back button cannot close it; update hides it
		// and onDestroy dismisses it.
		_progressDialog = new ProgressDialog(this);
		_progressDialog.setIndeterminate(true);
		_progressDialog.setMessage(getResources().getString(R.string.app_listviewOverlay_loading_text));
		_progressDialog.setCancelable(false);

        DepositRepository.getCurrent().addObserver(this);

		Button btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (validate()) {
                    String number = _txtNumber.getValue();
                    String name = _txtName.getValue();

                    // The number and name come straight from the text fields once validate has
                    // passed.
                    Deposit item = Deposit.New(number, name, Ownership.AddedByUserNotOwned);

                    // an existing deposit with the same number is restored if removed, otherwise reported
                    for (Deposit deposit : DepositRepository.getCurrent().allDeposit()) {
                        // Numbers match by exact string equality, so "123" and "0123" count as
                        // different deposits.
                        if (deposit.getNumber().equals(item.getNumber())) {
                            if (deposit.isRemoved()) {
                                deposit.setName(item.getName());
                                deposit.setRemoved(false);
                                deposit.saveChanges();
                            } else {
                                Toast.popup(getApplicationContext(), getResources().getString(R.string.tosan_mb_deposit_add_error_already_exist));
                            }
                            // Both branches return from the click, so a matching number never
                            // reaches add and the form stays open.
                            return;
                        }
                    }

                    // A null result becomes a RuntimeException, so the click ends with an
                    // exception instead of a message to the user.
                    Deposit addeItems = DepositRepository.getCurrent().add(item, true, false);
                    if (addeItems == null)
                        throw new RuntimeException("repository update failed");
                    _progressDialog.show();
                    // The screen closes right after the dialog appears, without waiting for the
                    // repository notification.
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        DepositRepository.getCurrent().deleteObserver(this);
        // Dismissed rather than hidden, since a dialog still attached when its activity is
        // destroyed leaks its window.
        _progressDialog.dismiss();
    }

    @Override
    public void update(Observable observable, Object eventArgs)
    {
        _progressDialog.hide();
        if (eventArgs instanceof ChangeNotifyAvecFailure){
            String message = ErrorMessageBuilder.build((ChangeNotifyAvecFailure) eventArgs, "common");
            Toast.popup(
                    DepositAdd.this,
                    message
            );
        } else {
            // Any notification that is not a failure is cast to a success of Deposit; a non-empty
            // changed-items list closes the form, an empty one shows the not-exist message.
            ChangeNotifyAvecSuccess<Deposit> e = (ChangeNotifyAvecSuccess<Deposit>) eventArgs;
            if (e.getChangedItems().size() != 0) {
                finish();
            } else {
                MessageBox.show(this, getResources().getString(R.string.tosan_mb_deposit_add_error_not_exist));
            }
        }
    }

    // ========================================= Menu ========================================= //
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retValue;
        int itemId = item.getItemId();
        if(itemId == android.R.id.home)
        {
            finish();
            retValue = true;
        }
        else {
            // Help shows the help page but still falls through to the superclass, whose return
            // value is used.
            if (itemId == R.id.action_help) {
                showHelp();
            }
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }
}
