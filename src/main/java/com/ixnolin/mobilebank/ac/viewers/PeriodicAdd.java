/*
 * Lets the user add a periodic order for a deposit. The deposit is found by the id in the
 * "KeyNameCornId" extra. On Add, the form is validated, a Periodic is built from the two pickers
 * and sent through the session as an asynchronous exchange task while a modal progress dialog is
 * shown. The success callback adds that same Periodic to the local repository and shows the
 * server's reference id. After the user confirms, RESULT_OK is reported through DepositInfo's data
 * exchanger and the screen closes. A failure shows an error box and keeps the form open.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ListPicker;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.ebank.mobilebanking.api.dto.ReferenceDto;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.DurationType;
import net.gartavex.objectmodel.Periodic;
import net.gartavex.objectmodel.PeriodicRepository;
import app.payment.PeriodicType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PeriodicAdd extends FormActivity {

    private static final Logger logger = LoggerFactory.getLogger(PeriodicAdd.class);
    /**
     * Stays null when the extras hold no "KeyNameCornId".
     */
    private Deposit _corn;
    /**
     * Kept as a field so the success callback adds to the repository the same object that was
     * sent.
     */
    private Periodic _periodic;
    private ListPicker _lspPeriodicType;
    private ListPicker _lspDurationType;
    private TextEdit _txtDurationSize;
    private ProgressDialog _progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_periodics_add);
        setupActionBar();

        // The dialog, pickers and Add button are set up only in this branch. With no extras the
        // activity finishes and _progressDialog stays null, which is why onDestroy checks for
        // null.
        if (getIntent().getExtras() != null) {

            Bundle params = getIntent().getExtras();
            if (params.containsKey("KeyNameCornId")) {
                _corn = DepositRepository.getCurrent().get(params.getInt("KeyNameCornId"));
            }

            _progressDialog = new ProgressDialog(this);
            _progressDialog.setIndeterminate(true);
            _progressDialog.setMessage(getResources().getString(R.string.app_listviewOverlay_loading_text));
            // Cannot be cancelled, so it stays up until one of the exchange callbacks hides it.
            _progressDialog.setCancelable(false);

            _lspPeriodicType = (ListPicker) findViewById(R.id.lspPeriodicType);
            _lspDurationType = (ListPicker) findViewById(R.id.lspDurationType);
            _txtDurationSize = (TextEdit) findViewById(R.id.txtDurationSize);

            findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPeriodic();
                }
            });

        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        logger.debug("Activity is starting.");
        super.onStart();
    }

    @Override
    protected void onResume() {
        logger.debug("Activity is resuming.");
        super.onResume();
    }

    @Override
    protected void onPause() {
        logger.debug("Activity is pausing.");
        super.onPause();
    }

    @Override
    protected void onStop() {
        logger.debug("Activity is stopping.");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        logger.debug("Activity is restarting.");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        logger.debug("Activity is destroying.");
        if (_progressDialog != null) {
            _progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void addPeriodic() {
        // Nothing is sent or shown unless validate() passes.
        if (validate()) {
            _progressDialog.show();

            _periodic = new Periodic();
            // valueOf needs the picker's selected string to match an enum constant name exactly,
            // or it throws IllegalArgumentException.
            _periodic.setType(PeriodicType.valueOf(_lspPeriodicType.getSelectedValue()));
            _periodic.setDeposit(_corn);
            _periodic.setDurationType(DurationType.valueOf(_lspDurationType.getSelectedValue()));
            // The duration size is fixed at 1 here, whatever the duration-size field holds.
            _periodic.setDurationSize(1);

            ExchangeTask et = new ExchangeTask(exchangeSubscriber, RequestFactory.getAddPeriodicServiceRequest(_periodic));
            // Runs asynchronously, and the outcome comes back through exchangeSubscriber below.
            Session.getCurrent().runExchangeTaskAsync(et);
        }
    }

    ExchangeSubscriber exchangeSubscriber = new ExchangeSubscriber() {

        @Override
        public boolean isStillWillingToExchange() {
            // Always true, so callbacks are delivered whatever state the activity is in.
            return true;
        }

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
            _progressDialog.hide();

            // The local repository changes only after the server reports success.
            PeriodicRepository.getCurrent().add(_periodic);

            ReferenceDto dto = (ReferenceDto) e.getRespond().getDataObject();

            String msg = getResources().getString(R.string.messageBox_successAction_text_avecInfo);
            // The reference id is appended straight after the success text, with no separator
            // added here.
            msg += dto.getReferenceId();

            MessageBox messageBox = MessageBox.show(PeriodicAdd.this, msg);

            // The result reaches DepositInfo's exchanger only when the user presses the positive
            // button, not when the box appears.
            messageBox.setPositiveClickHandler(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DepositInfo.getDataExchanger().setResult(RESULT_OK, null);
                    finish();
                }
            });
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
            _progressDialog.hide();

            // The text is built from the exchange error, the generic failure text and the string
            // "periodicadd". The activity stays open so the user can try again.
            String msg = ErrorMessageBuilder.build(e.getError(), (PeriodicAdd.this.getResources().getString(R.string.messageBox_failureAction_text_avecInfo)), "periodicadd");
            MessageBox.show(PeriodicAdd.this, msg, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //return value is always true for menu click that we want go upper and it is okay (homeClick)
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
