/*
 * Collects a loan number and name, asks the shared LoanRepository to verify a new Loan built from
 * them, and closes once verification reports a changed item. The activity observes the repository
 * between onCreate and onDestroy. The Add button shows a blocking progress dialog and starts
 * verify(). update() then hides the dialog and either shows the error, finishes, or reports that
 * the loan does not exist.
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
import net.gartavex.objectmodel.Loan;
import net.gartavex.objectmodel.LoanRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LoanAdd extends FormActivity implements Observer {
    private static final Logger logger = LoggerFactory.getLogger(LoanAdd.class);

    private TextEdit _txtName;

    private ProgressDialog _progressDialog;
    private TextEdit _txtNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loan_add);

        _helpContentId = R.raw.pag_loan_add;

        setupActionBar();

        _txtNumber = (TextEdit) findViewById(R.id.txtNumber);
        _txtName = (TextEdit) findViewById(R.id.txtName);

        // The dialog is indeterminate and not cancellable, so the user cannot resubmit while a
        // verification is pending.
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setIndeterminate(true);
        _progressDialog
                .setMessage(getResources().getString(R.string.app_listviewOverlay_loading_text));
        _progressDialog.setCancelable(false);

        logger.debug("Adding observer to LoanRepository.");
        // Registered here and removed in onDestroy; verification results reach this activity only
        // through update().
        LoanRepository.getCurrent().addObserver(this);

        Button btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when validate() fails; the field values are read only after it
                // passes.
                if (validate()) {
                    String number = _txtNumber.getValue();
                    String name = _txtName.getValue();
                    logger.debug(number);

                    _progressDialog.show();

                    final Loan item = Loan.New(number, name);
                    // Nothing is returned here, and the dialog stays up until update() is called.
                    LoanRepository.getCurrent().verify(item);
                }
            }
        });

        btnAdd.requestFocus();
    }

    @Override
    public void onDestroy() {
        logger.debug("Activity is destroying.");

        // Dismissed before teardown so the dialog is not left on the destroyed window.
        _progressDialog.dismiss();

        super.onDestroy();

        logger.debug("Deleting observer from LoanRepository.");
        LoanRepository.getCurrent().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object object) {
        // Notifications arriving while the activity is finishing are ignored, so a late answer
        // cannot touch the dialog or finish the activity again.
        if (!isFinishing()) {
            _progressDialog.hide();

            if (object instanceof ChangeNotifyAvecFailure) {
                String message = ErrorMessageBuilder.build((ChangeNotifyAvecFailure) object, "loandetail");
                Toast.popup(this, message);
            } else {
                final ChangeNotifyAvecSuccess<Deposit> result = (ChangeNotifyAvecSuccess<Deposit>) object;
                // A non-empty changed-item list closes the screen; an empty one shows the
                // not-exist message and keeps the form open for another try.
                if (result.getChangedItems().size() != 0) {
                    finish();
                } else {
                    MessageBox.show(this, getResources().getString(R.string.tosan_mb_loan_add_error_not_exist));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean taked;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            taked = true;
        } else {
            // Help is shown, and the item is still passed to the superclass, whose result is
            // returned.
            if (id == R.id.action_help) {
                showHelp();
            }
            taked = super.onOptionsItemSelected(item);
        }
        return taked;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }
}
