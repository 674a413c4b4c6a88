/*
 * Loan payment entry screen. It shows one loan from LoanRepository, takes an amount and a source
 * deposit, executes the payment, hands the result to LoanPaymentConfirm, and confirms the payment
 * when that screen returns OK. The activity observes the loan: refresh() calls _Corn.update(), and
 * the notification that follows reaches update(), which reruns init(). Confirm-screen results
 * travel through the static ActivityDataExchanger: onResume checks isWaitingForResult, passes the
 * stored codes and intent to onActivityResult, then clears the flag. _loanPaymentEventHandler is
 * given to every LoanPayment built here and drives the progress dialog, confirm navigation,
 * transaction tracking and the OTP-sync retry.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;

import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextView;
import com.telvavex.android.widget.Toast;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mobilebank.ActivityDataExchanger;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.interfaces.Refreshable;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyEventArgs;
import net.gartavex.data.Entity;
import net.gartavex.objectmodel.ContactType;
import net.gartavex.objectmodel.CurrencyRepository;
import net.gartavex.objectmodel.Loan;
import net.gartavex.objectmodel.LoanPayment;
import net.gartavex.objectmodel.LoanPaymentEventHandler;
import net.gartavex.objectmodel.LoanRepository;
import net.gartavex.objectmodel.Transaction;
import net.gartavex.objectmodel.TransactionRepository;
import net.gartavex.objectmodel.TransactionType;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* كلاس نمایش فرم پرداخت تسهیلات<br>
* کلاس مربوط به یک acitivity میباشد که بستگی به فرم اجرایی دارد و در واقع نمای فرم را ارائه میدهد
*/
public class LoanPaymentView extends FormActivity implements Observer, Refreshable {
    private static final Logger logger = LoggerFactory.getLogger(LoanPaymentView.class);
    // Declare
    private ProgressDialog _progressDialog;
    /**
     * The source deposit picker. It is assigned in init() and is also asked in onActivityResult
     * whether a returned intent belongs to it.
     */
    private ContactComponent _txtSource;
    /**
     * The amount input. It is assigned at the end of init() and read only when the payment button
     * is clicked.
     */
    private DigitGroupingTextEdit _textEdit;
    /**
     * The loan being paid. This activity registers as its observer in onCreate and removes itself
     * in onDestroy.
     */
    private Loan _Corn;
    /**
     * Set to refreshing in onCreate, and cleared on every update() notification.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loan_payment);
        setupActionBar();


        // Without extras the activity finishes immediately.
        if (getIntent().getExtras() != null) {

            // Get extra intent data from previous activity
            Bundle p = getIntent().getExtras();

            // Get Loan
            if (p.containsKey("KeyNameCornId"))
                _Corn = LoanRepository.getCurrent().get(p.getInt("KeyNameCornId"));


            // Attach
            _Corn.addObserver(this);

            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
            // The spinner is shown before the first update starts. It stays until update() clears
            // it.
            swipeRefreshLayout.setRefreshing(true);
            refresh();


            // The dialog cannot be cancelled, so it stays open until one of the handler callbacks
            // hides it.
            _progressDialog = new ProgressDialog(this);
            _progressDialog.setIndeterminate(true);
            _progressDialog.setMessage(getResources()
                    .getString(R.string.app_listviewOverlay_loading_text));
            _progressDialog.setCancelable(false);

            // Init
            init();

            // Set Currency
            setAmountCurrency();

        } else
            // Terminate
            finish();

    }

    @Override
    public void onDestroy() {
        logger.debug("Activity is destroying.");
        // Detaching stops the loan from calling update() on this activity after it is destroyed.
        super.onDestroy();

        // Dettach
        if (_Corn != null)
            _Corn.deleteObserver(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else
            result = super.onOptionsItemSelected(item);

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two kinds of OK result arrive here: the deposit picker (request code 1) and the confirm
        // screen (replayed from the exchanger with code 0). _txtSource gets first refusal, and
        // anything it declines is read as the confirm screen's serialized payment.
        if (resultCode == Activity.RESULT_OK) {
            // Try to handle intent
            if (!_txtSource.canHandleIntentResult(data)) {
                // Result of the confirm page: confirm the payment
                try {

                    JSONObject jsonObject = new JSONObject(data.getExtras()
                            .getString("KeyNameData"));
                    // The payment is rebuilt with _loanPaymentEventHandler so confirm() reports to
                    // this screen. A JSONException ends handling with nothing shown.
                    LoanPayment loanPayment = new LoanPayment(new JSONObject(
                            jsonObject.toString()), _loanPaymentEventHandler);
                    loanPayment.confirm();
                } catch (JSONException e) {
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // LoanPaymentConfirm writes into the exchanger instead of a normal activity result, so the
        // result is replayed here. The flag is cleared afterwards so a later resume does not
        // confirm the same payment twice.
        if (LoanPaymentView.getDataExchanger().isWaitingForResult()) {
            // Handle
            onActivityResult(LoanPaymentView.getDataExchanger().getRequestCode(),
                    LoanPaymentView.getDataExchanger().getResultCode(),
                    LoanPaymentView.getDataExchanger().getIntent());

            // Clear
            LoanPaymentView.getDataExchanger().setWaitingForResult(false);
        }
    }

    @Override
    public void update(Observable observable, Object obj) {
        // The spinner is cleared for every notification, even a null one.
        swipeRefreshLayout.setRefreshing(false);
        if (obj != null) {
            try {


                // Only notifications with no property name are acted on. A failure notification
                // rethrows its exception, any other rebuilds the form, and named-property changes
                // are ignored. A non-ChangeNotifyEventArgs object fails the cast and is shown as a
                // toast, like the rethrown exception.
                ChangeNotifyEventArgs e = (ChangeNotifyEventArgs) obj;
                if (e.getPropertyName() == null) {
                    if (obj instanceof ChangeNotifyAvecFailure)
                        // Throw
                        throw ((ChangeNotifyAvecFailure) obj).getException();
                    else
                        init();
                }
            } catch (Exception x) {
                String y = ErrorMessageBuilder.build(x, null, "loandetail");
                Toast.popup(getBaseContext(), y);
            }
        }
    }

    // Handles the progress and results of the loan payment commands
    LoanPaymentEventHandler _loanPaymentEventHandler = new LoanPaymentEventHandler() {

        @Override
        public void onCommandStarted() {

            // Runs when execute() starts, so the blocking dialog covers the command.
            _progressDialog.show();
        }

        @Override
        public void onCommandCompleted(LoanPayment e) {

            // After execute() succeeds, the returned payment is serialized and LoanPaymentConfirm
            // is opened through the exchanger with request code 0. Its answer therefore comes back
            // through onResume rather than directly through onActivityResult.
            _progressDialog.hide();

            // Navigate Confirm Page
            Intent intent = new Intent(getBaseContext(), LoanPaymentConfirm.class);

            // Put Data
            intent.putExtra("KeyNameData", e.serialize().toString());

            // Navigate Confirm Page and handle the result who comes from Confirm Page
            LoanPaymentView.getDataExchanger().startActivityForResult(
                    LoanPaymentView.this, 0, intent);

        }

        @Override
        public void onCommandException(LoanPayment e, Exception x) {

            _progressDialog.hide();

            // The message combines the exception with the generic payment-failure text, built with
            // the "loanpayment" context.
            String y = ErrorMessageBuilder.build(x, LoanPaymentView.this.getResources()
                    .getString(R.string.message_on_payment_failure), "loanpayment");
            MessageBox.show(LoanPaymentView.this, y, MessageBox.DialogType.Default,
                    MessageBox.DialogKind.Error);

        }

        @Override
        public void onConfirmStarted() {

            _progressDialog.show();
        }

        @Override
        public void onConfirmCompleted(LoanPayment e) {
            // Track
            Transaction t = new Transaction(TransactionType.PaymentLoan);
            // Records a PaymentLoan transaction with no source or target, the loan number as its
            // source tag, plus the amount and referral number.
            t.setSource(null);
            t.setSourceTag(e.getLoan().getNumber());
            t.setTarget(null);
            t.setAmount(e.getAmount());
            t.setReferralNumber(e.getReferralNumber());
            TransactionRepository.getCurrent().add(t);
            // CompletedConfirmStage
            _progressDialog.hide();

            String x = LoanPaymentView.this.getResources().getString(R.string.loanPayment_confirmComplete);
            // Every "{0}" in the template is replaced by the referral number, e.g. referral 48213
            // appears wherever the template holds {0}.
            x = x.replace("{0}", e.getReferralNumber());

            MessageBox mb = MessageBox.show(LoanPaymentView.this, x);
            // Pressing OK clears only the amount field; the chosen source stays.
            mb.setPositiveClickHandler(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((DigitGroupingTextEdit) findViewById(R.id.txtAmount)).setText("");
                        }
                    });

        }

        @Override
        public void onConfirmException(final LoanPayment e, Exception x) {

            _progressDialog.hide();


            // Only an exception whose message is exactly "otpException" takes the sync path, and a
            // null message falls to the plain error box. On that path the payment is flagged
            // syncOtpRequired, so the confirm screen will show the second OTP field. OK then
            // reopens that screen through syncOTP.
            if ("otpException".equals(x.getMessage())) {


                e.setSyncOtpRequired(true);

                String y = ErrorMessageBuilder.build(x, LoanPaymentView.this.getResources()
                        .getString(R.string.message_on_payment_failure), "loanpayment");

                MessageBox mb = MessageBox.show(LoanPaymentView.this, y, MessageBox.DialogType.OkeyCancel,
                        MessageBox.DialogKind.Warning);

                mb.setPositiveClickHandler(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                syncOTP(e);


                            }
                        });
            } else {

                String y = ErrorMessageBuilder.build(x, LoanPaymentView.this.getResources()
                        .getString(R.string.message_on_payment_failure), "loanpayment");
                MessageBox.show(LoanPaymentView.this, y, MessageBox.DialogType.Default,
                        MessageBox.DialogKind.Error);
            }



        }

    };

    /**
     * The currency label shows the description of the "IRR" entry in CurrencyRepository. Any
     * Throwable from the lookup shows "?" instead.
     */
    private void setAmountCurrency() {
        // Declare
        TextView lblCurrency;

        // Init
        lblCurrency = (TextView) findViewById(R.id.lblCurrency);
        try {
            // Declare
            String currencyName = CurrencyRepository.getCurrent().get("IRR").getDescription();
            // Set
            lblCurrency.setString(currencyName);
        } catch (Throwable e) {

            // Set
            lblCurrency.setString("?");
        }
    }

    /**
     * Runs from onCreate and again after each full loan update, so the title, validators,
     * listeners and amount hint are rebuilt each time from the loan's current data.
     */
    private void init() {
        // Declare
        TextView title;

        // Set Title
        title = (TextView) findViewById(R.id.loan_page_b_loanInfo);
        title.setString(getResources().getString(R.string.act_loan_page_b_infoView_title) + " "
                + _Corn.getNumber());

        // Set Source
        _txtSource = (ContactComponent) findViewById(R.id.txtSource);
        _txtSource.setComponent(ContactType.DEPOSIT, true, ContactsList.class);
        _txtSource.setPositiveButtonClickHandler(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker is opened directly with request code 1, and its result is consumed by
                // _txtSource.canHandleIntentResult in onActivityResult.
                Intent inte = new Intent(LoanPaymentView.this, ContactsList.class);
                Bundle extras = new Bundle();
                extras.putString("CONTACT_COMP_KEY_EXTRA", _txtSource.getContactType().getType());
                extras.putBoolean("IntentSource", _txtSource.IsSourceType());
                extras.putString("CONTEXT_KEY", "VALUE_PAYMENT");
                inte.putExtras(extras);
                startActivityForResult(inte, 1);
            }
        });

        //Without an automatic payment deposit the source is required, otherwise it is optional:
        if (_Corn.getAutomaticPaymentAccountNumber().equals(""))
        {
            // With no automatic payment account (empty string), a source deposit is mandatory.
            // Otherwise the hint names the linked deposit and the field may stay empty.
            _txtSource.getInputNotEmptyValidator().setEnabled(true);
            _txtSource.getInputRegExValidator().setEnabled(true);
        } else {
            _txtSource.setMainContentHint(getResources().getString(R.string.act_loan_tv_LinkedDeposit));
            _txtSource.getInputNotEmptyValidator().setEnabled(false);
            _txtSource.getInputRegExValidator().setEnabled(false);
        }

        // Payment
        findViewById(R.id.btnPayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The validators are decided again on every click because a source may have been
                // typed since init(). For example, with an automatic account and an empty field,
                // both are off and the automatic account is used. Once anything is typed, both are
                // on and the typed deposit is used.
                if (IsUsingAutomaticPaymentAccountNumber()) {
                    _txtSource.getInputRegExValidator().setEnabled(false);
                    _txtSource.getInputNotEmptyValidator().setEnabled(false);
                } else {
                    _txtSource.getInputNotEmptyValidator().setEnabled(true);
                    _txtSource.getInputRegExValidator().setEnabled(true);
                }
                if (validate()) {
                    // Execute
                    LoanPayment loanPayment = null;
                    if (IsUsingAutomaticPaymentAccountNumber())
                        loanPayment = new LoanPayment(_Corn, _textEdit.getNumber(), _Corn.getAutomaticPaymentAccountNumber(),
                                _loanPaymentEventHandler);
                    else
                        loanPayment = new LoanPayment(_Corn, _textEdit.getNumber(), _txtSource
                                .getMainContentsText(), _loanPaymentEventHandler);
                    loanPayment.execute();
                }
            }
        });
        // Assigned after the click listener is created, which works because the listener reads it
        // only when clicked.
        _textEdit = (DigitGroupingTextEdit) findViewById(R.id.txtAmount);

//		Overdued: BigDecimal, PenaltyAmount: BigDecimal
        BigDecimal totalMaturedUnpaidAmount = _Corn.getOverduedAmount().getValue().add(_Corn.getPenaltysAmount().getValue());
        _textEdit.setHint(totalMaturedUnpaidAmount.compareTo(new BigDecimal("0")) < 0 ? "0"
                : DataHelper.formatNumber(totalMaturedUnpaidAmount));
    }

    private boolean IsUsingAutomaticPaymentAccountNumber() {
        // True only when the loan has an automatic payment account and the source field is null or
        // empty.
        return !_Corn.getAutomaticPaymentAccountNumber().equals("") &&
                (_txtSource.getMainContentsText() == null || _txtSource.getMainContentsText().isEmpty());
    }

    //In OTP synchronizing case, run LoanPaymentConfirm:
    private void syncOTP(final Entity e) {
        // Reopens the confirm screen with the payment that failed, which now carries the sync-OTP
        // flag. It uses the same exchanger path and request code 0 as the normal confirm flow.
        _progressDialog.hide();

        //run LoanPaymentConfirm
        final Intent intent = new Intent(getBaseContext(), LoanPaymentConfirm.class);
        intent.putExtra("KeyNameData", ((LoanPayment) e).serialize().toString());
        getDataExchanger().startActivityForResult(this, 0, intent);
    }

    // Init Once
    private static ActivityDataExchanger _dataExchanger;

    /**
     * Created on first use and kept static so LoanPaymentConfirm can reach the same instance
     * without holding a reference to this activity.
     */
    public static ActivityDataExchanger getDataExchanger() {
        if (_dataExchanger == null)
            _dataExchanger = new ActivityDataExchanger();
        return _dataExchanger;
    }

    @Override
    public void refresh() {
        // Asks the loan to update itself. The outcome arrives through update().
        _Corn.update();
    }

}
