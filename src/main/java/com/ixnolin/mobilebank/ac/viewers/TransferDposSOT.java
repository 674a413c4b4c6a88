/*
 * Collects the source and target deposits, amount, term type, term size, count and start date for
 * a TransferSOT transaction, then runs it in two phases. transfer() validates the form, builds the
 * transaction with JSON arguments and executes it. When the command completes, the shared
 * _transactionEventHandler opens TransferConfirm through the static data exchanger. On return,
 * onResume replays the result into onActivityResult, which rebuilds the transaction from JSON and
 * confirms it. When confirmation succeeds, the transaction is stored and the referral number is
 * shown, and the user may be offered to save a new target deposit.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.kishware.date.JalaliCalendar;
import com.telvavex.Language;
import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.TextView;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.telvavex.ui.gadget.ChoiceGroup;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.choosers.DateChooser;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.validation.InequalityValidator;
import com.telvavex.ui.validation.RegExValidator;
import com.ixnolin.mobilebank.ActivityDataExchanger;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.utils.CalendarUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import net.gartavex.data.Entity;
import net.gartavex.objectmodel.Amount;
import net.gartavex.objectmodel.ContactInfoRepository;
import net.gartavex.objectmodel.ContactType;
import net.gartavex.objectmodel.Currency;
import net.gartavex.objectmodel.CurrencyRepository;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.Ownership;
import net.gartavex.objectmodel.Transaction;
import net.gartavex.objectmodel.TransactionEventHandler;
import net.gartavex.objectmodel.TransactionRepository;
import net.gartavex.objectmodel.TransactionType;
import net.gartavex.objectmodel.UiAppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * The page to make DPOS to DPOS Sot.
 * </p>
 */
public final class TransferDposSOT extends FormActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transfer_dpos_sot);
        _helpContentId = R.raw.pag_transfer_dpos_sot_a;
        setupActionBar();
        // When the activity is launched without extras, or without "KeyNameCornId", _Corn stays
        // null and the source field is left empty.
        if (getIntent().getExtras() != null) {
            Bundle params = getIntent()
                    .getExtras();
            if (params.containsKey("KeyNameCornId")) {
                int id = params.getInt("KeyNameCornId");
                _Corn = DepositRepository.getCurrent().get(id);
            }
        }
        init();
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setIndeterminate(true);
        _progressDialog.setMessage(this.getResources()
                .getString(R.string.app_listviewOverlay_loading_text));
        _progressDialog.setCancelable(false);
        // Returning true consumes only the search key. Other keys fall through, and
        // setCancelable(false) keeps the back key from dismissing the dialog.
        _progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH);
            }
        });
    }


    private void init() {
        _txtSource = (ContactComponent) findViewById(R.id.contactComponentSource);
        _txtTarget = (ContactComponent) findViewById(R.id.contactComponentTarget);
        _fieldInequalityValidator = (InequalityValidator) findViewById(R.id.fieldInequalityValidator);
        _fieldInequalityValidator.setErrorMessage(R.string.tosan_mb_transfer_targetSource_dpos_equality);
        // The boolean marks this component as the source. IsSourceType() reads it back and sends
        // it to ContactsList as "IntentSource".
        _txtSource.setComponent(ContactType.DEPOSIT, true, ContactsList.class);
        _txtSource
                .setPositiveButtonClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Source and target pickers both use request code 1. onActivityResult
                        // tells their results apart through canHandleIntentResult rather than by
                        // the code.
                        Intent intent = new Intent(TransferDposSOT.this, ContactsList.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "CONTACT_COMP_KEY_EXTRA",
                                _txtSource.getContactType().getType());
                        bundle.putBoolean(
                                "IntentSource", _txtSource.IsSourceType());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                });
        // Leaving or entering the source field recomputes the currency label from the deposit now
        // typed there.
        _txtSource.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                _txtSource.onFocusChange();
                setTransferCurrency();
            }
        });
        // A deposit passed in through the intent preselects the source number.
        if (_Corn != null) {
            _txtSource.setMainContentText(_Corn.getNumber());
        }

        _txtTarget.setComponent(ContactType.DEPOSIT, false, ContactsList.class);
        _txtTarget
                .setPositiveButtonClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TransferDposSOT.this, ContactsList.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "CONTACT_COMP_KEY_EXTRA",
                                _txtTarget.getContactType().getType());
                        bundle.putBoolean(
                                "IntentSource", _txtTarget.IsSourceType());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                });

        _txtAmount = findViewById(R.id.txtAmount);
        _cobTermType = (ChoiceGroup) findViewById(R.id.cobTermType);
        _txtTermSize = (TextEdit) findViewById(R.id.txtTermSize);
        _txtCount = (TextEdit) findViewById(R.id.txtCount);
        _btnStartsAt = (Button) findViewById(R.id.btnStartsAt);
        _btnStartsAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DateChooser dateChooser = DateChooser.show(TransferDposSOT.this, false);
                dateChooser.setPositiveClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _btnStartsAt.setString(dateChooser.asString());
                        // The year is formatted with an empty pattern, while month and day use
                        // "00". For example, month 3 and day 7 become "03" and "07", and they are
                        // joined after the year into startDateString, which transfer() sends as
                        // "StartsAt".
                        DecimalFormat formatter = new DecimalFormat("");
                        String year = formatter.format(dateChooser.getYear());
                        formatter = new DecimalFormat("00");
                        String month = formatter.format(dateChooser.getMonth());
                        formatter = new DecimalFormat("00");
                        String day = formatter.format(dateChooser.getDay());

                        startDateString = year + month + day;
                        // Calendar months are zero-based, so the chooser's month 3 becomes 2. A
                        // left-to-right layout gets a Gregorian calendar and any other layout a
                        // Jalali one. The calendar is stored as the button's tag for the
                        // start-date check in transfer().
                        Calendar startsAt = getFlowDirection() == FlowDirection.LeftToRight ? new GregorianCalendar(dateChooser.getYear(), dateChooser.getMonth() - 1, dateChooser.getDay()) : new JalaliCalendar(dateChooser.getYear(), dateChooser.getMonth() - 1, dateChooser.getDay());
                        _btnStartsAt.setTag(startsAt);
                    }
                });
            }
        });
        // Sets the currency label once at startup, which matters when _Corn has already filled the
        // source.
        setTransferCurrency();
        findViewById(R.id.btnTransfer).setOnClickListener(_onClickListener);
    }

    /**
     * Results from TransferConfirm come back through the static data exchanger. They are replayed
     * into onActivityResult here, and the flag is cleared so the same result is not confirmed
     * again on a later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getDataExchanger().isWaitingForResult()) {
            onActivityResult(getDataExchanger().getRequestCode(),
                    getDataExchanger().getResultCode(), getDataExchanger()
                            .getIntent());
            getDataExchanger().setWaitingForResult(false);
        }
    }

    /**
     * The constraints menu replaces the help menu only when UiAppConfig reports that transfer
     * constraints are available.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (UiAppConfig.getCurrent().isTransferConstraintIsAvailable())
            getMenuInflater().inflate(R.menu.menu_constraint, menu);
        else
            getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help shows the help page and then still returns the superclass's answer; home and
        // constraints return true directly.
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId == R.id.action_help) {
            showHelp();

        } else if (itemId == android.R.id.home) {
            finish();
            return handled;

        } else if (itemId == R.id.action_constraint) {
            startActivity(new Intent(this, TransferDposSOTConstraints.class));
            return handled;
        }
        handled = super.onOptionsItemSelected(item);

        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result that neither contact component claims is taken to be a transaction
        // serialized under "KeyNameTransaction". It is rebuilt with the same handler and
        // confirmed. A JSONException is swallowed, so a malformed result does nothing.
        if (resultCode == RESULT_OK) {
            if (!_txtSource.canHandleIntentResult(data)
                    && !_txtTarget.canHandleIntentResult(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data.getExtras()
                            .getString("KeyNameTransaction"));
                    Transaction transaction = new Transaction(jsonObject, _transactionEventHandler);
                    transaction.confirm();
                }
                catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Fills the currency label from the source deposit: the name in English, the description
     * otherwise. An empty source gives an empty label. If anything throws, the label falls back to
     * the repository's "IRR" currency, or to "" when that currency is absent.
     */
    private void setTransferCurrency() {
        TextView lblCurrency = findViewById(R.id.lblCurrency);

        String currency = "";
        try {
            if (_txtSource.getValue().length() > 0) {
                if (AppConfig.getLanguage() == Language.English) {
                    currency = getTransferCurrency().getName();
                } else {
                    currency = getTransferCurrency().getDescription();
                }
            }
            lblCurrency.setString(currency);
        } catch (Throwable t) {
            Currency defaultCurrency = CurrencyRepository
                    .getCurrent().get("IRR");
            if (defaultCurrency != null) {
                if (AppConfig.getLanguage() == Language.English)
                    lblCurrency.setString(defaultCurrency.getName());
                else
                    lblCurrency
                            .setString(defaultCurrency.getDescription());

            } else
                lblCurrency.setString("");
        }
    }

    /**
     * Looks up the typed source number in DepositRepository and reads its withdrawable amount's
     * currency. Any failure in this chain propagates, and setTransferCurrency catches it.
     */
    private Currency getTransferCurrency() {
        return DepositRepository
                .getCurrent().get(_txtSource.getValue()).getWithdrawable()
                .getCurrency();
    }

    /**
     * Both input-format validators are first disabled so that validate() checks the form without
     * them. On success, each validator is re-enabled only for a number the repository does not
     * know, so a second validate() checks the format of unknown numbers only. On failure both are
     * re-enabled and the method returns false.
     */
    private boolean isValid() {
        boolean valid = true;
        RegExValidator rgxSource = _txtSource.getInputRegExValidator();
        RegExValidator rgxTarget = _txtTarget.getInputRegExValidator();
        rgxSource.setEnabled(false);
        rgxTarget.setEnabled(false);

        if (validate()) {
            String ss = _txtSource.getValue();
            String ts = _txtTarget.getValue();
            rgxSource.setEnabled(net.gartavex.objectmodel.DepositRepository
                    .getCurrent().get(ss) == null);
            rgxTarget.setEnabled(net.gartavex.objectmodel.DepositRepository
                    .getCurrent().get(ts) == null);
        } else {
            rgxSource.setEnabled(true);
            rgxTarget.setEnabled(true);
            valid = false;
        }

        return valid;
    }

    private void transfer() {

        // validate() runs twice: inside isValid() without the format validators, and here with
        // them enabled for unknown numbers.
        if (isValid() && validate()) {
            String ss = _txtSource.getValue();
            String ts = _txtTarget.getValue();
            Deposit source = DepositRepository
                    .getCurrent().get(ss);

            // The source must be a known deposit whose ownership is not AddedByUserNotOwned;
            // otherwise the not-owned error is shown.
            if (source != null &&
                    !source.getOwnership().equals(
                            Ownership.AddedByUserNotOwned)) {
                // A start date is rejected when CalendarUtil.compareToToday returns zero or less
                // for the calendar stored in the button's tag. The check is skipped when the
                // button has no value.
                if (_btnStartsAt.getValue() != null && CalendarUtil.compareToToday(getResources().getConfiguration().locale, (Calendar) _btnStartsAt.getTag()) <=0) {
                    MessageBox.show(this, this
                                    .getResources().getString(
                                            R.string.DateRangeFilter_StartDateAfterNowDate_InvalidDate),
                            MessageBox.DialogType.Default,
                            MessageBox.DialogKind.Error);
                } else {
                    Deposit target = DepositRepository
                            .getCurrent().get(ts);
                    // An unknown target number becomes a new Client-owned Deposit. After a
                    // confirmed transfer, that ownership triggers the offer to save it.
                    if (target == null)
                        target = Deposit.New(ts,
                                Ownership.Client);

                    Transaction tr = new Transaction(
                            TransactionType.TransferSOT, _transactionEventHandler);

                    // The amount always uses the source deposit's currency, never the target's.
                    tr.setAmount(new Amount(_txtAmount.getNumber(),
                            getTransferCurrency()));
                    tr.setSource(source);
                    tr.setTarget(target);

                    JSONObject args = new JSONObject();
                    try {
                        // TermSize and Count are sent as entered text. StartsAt stays null until a
                        // date is picked. TermType is the first character of the selected item's
                        // value in upper case; for example, "monthly" becomes "M". A JSONException
                        // is swallowed, which can leave the arguments partial.
                        args.put("TermSize", _txtTermSize.getValue());
                        args.put("Count", _txtCount.getValue());
                        args.put("StartsAt", startDateString);
                        args.put("TermType", _cobTermType.getSelectedItem().getValue().substring(0, 1).toUpperCase());
                    } catch (JSONException e) {
                    }


                    // Execution reports back through _transactionEventHandler's command callbacks.
                    tr.execute(args);
                }

            } else {
                MessageBox.show(
                        this,
                        this.getResources()
                                .getString(
                                        R.string.message_on_transfer_failure_source_dpos_not_owned),
                        MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
            }
        }
    }

    private View.OnClickListener _onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            transfer();

        }
    };

    /**
     * Reopens the confirm page for a transaction that needs an OTP sync, in the same way
     * onCommandCompleted does. The work is posted to the UI thread because it is called from the
     * confirm-exception dialog.
     */
    public void syncOTP(final Entity e) {
        TransferDposSOT.this
                .runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(
                                TransferDposSOT.this,
                                TransferConfirm.class);
                        intent.putExtra(
                                "KeyNameTransaction",
                                ((Transaction) e).serialize()
                                        .toString());
                        getDataExchanger().startActivityForResult(
                                TransferDposSOT.this, 0, intent,
                                "SOT");
                        _progressDialog.hide();
                    }
                });
    }


    /**
     * One handler serves both the transaction built in transfer() and the one rebuilt in
     * onActivityResult. The command callbacks follow execute() and the confirm callbacks follow
     * confirm().
     */
    TransactionEventHandler _transactionEventHandler = new TransactionEventHandler() {

        @Override
        public void onCommandStarted() {
            // The dialog is shown directly, unlike the callbacks that post their work to the UI
            // thread.
            _progressDialog.show();

        }

        @Override
        public void onCommandCompleted(final Transaction e) {
            TransferDposSOT.this
                    .runOnUiThread(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(
                                    TransferDposSOT.this,
                                    TransferConfirm.class);
                            intent.putExtra(
                                    "KeyNameTransaction",
                                    e.serialize()
                                            .toString());
                            // Request code 0 with the "SOT" tag goes through the data exchanger,
                            // whose stored result onResume later replays.
                            getDataExchanger().startActivityForResult(
                                    TransferDposSOT.this, 0, intent,
                                    "SOT");
                            _progressDialog.hide();
                        }
                    });
        }

        @Override
        public void onCommandException(Transaction e,
                                       final Exception exception) {
            TransferDposSOT.this
                    .runOnUiThread(new Runnable() {
                        public void run() {
                            _progressDialog.hide();
                            // The exception's message is built with the default transfer-failure
                            // text and the "transfersot" key.
                            String t = ErrorMessageBuilder.build(exception, R.string.message_on_transfer_failure, "transfersot");


                            MessageBox.show(TransferDposSOT.this,
                                    t,
                                    MessageBox.DialogType.Default,
                                    MessageBox.DialogKind.Error);
                        }
                    });

        }

        @Override
        public void onConfirmStarted() {
            _progressDialog.show();

        }

        @Override
        public void onConfirmCompleted(final Transaction e) {
            TransferDposSOT.this
                    .runOnUiThread(new Runnable() {
                        public void run() {
                            // The confirmed transaction is kept in TransactionRepository. The
                            // dialog is dismissed rather than hidden because the flow ends here.
                            TransactionRepository
                                    .getCurrent().add(e);
                            _progressDialog.dismiss();
                            final String text = TransferDposSOT.this
                                    .getResources()
                                    .getString(
                                            R.string.message_on_transfer_success_info);

                            // The success text is followed directly by the referral number.
                            String msg = text + e.getReferralNumber();

                            MessageBox MSGBox = MessageBox
                                    .show(TransferDposSOT.this,
                                            msg,
                                            TransferDposSOT.this
                                                    .getResources().getString(
                                                            R.string.frm_transfer_complete_confirm_title));
                            MSGBox.setPositiveClickHandler(new View.OnClickListener() {
                                public void onClick(View view) {
                                    // Offer to save a new client target deposit that isn't known yet
                                    if (e.getTarget().getOwnership() == Ownership.Client
                                            &&
                                            !net.gartavex.objectmodel.ContactInfoRepository
                                                    .getCurrent()
                                                    .alreadyContainsThisItem(
                                                            e.getTarget().getNumber())
                                            && net.gartavex.objectmodel.DepositRepository
                                            .getCurrent()
                                            .getFromNumber(
                                                    e.getTarget().getNumber()) == null) {
                                        // This branch runs only when the target is Client-owned
                                        // and its number is neither a saved contact nor a known
                                        // deposit.
                                        String text = TransferDposSOT.this.getResources()
                                                .getString(
                                                        R.string.message_on_transfer_success_target_dpos_new);
                                        MessageBox MSGBox = MessageBox
                                                .show(TransferDposSOT.this,
                                                        text,
                                                        MessageBox.DialogType.YesNo,
                                                        MessageBox.DialogKind.Info);
                                        MSGBox
                                                .setPositiveClickHandler(new View.OnClickListener() {
                                                    public void onClick(View v) {
                                                        // Saving adds the target to DepositRepository as
                                                        // AddedByUserNotOwned and persists it. transfer()
                                                        // then refuses such a deposit as a source.
                                                        net.gartavex.objectmodel.DepositRepository
                                                                .getCurrent()
                                                                .add((Deposit) e
                                                                        .getTarget());
                                                        e.getTarget()
                                                                .setOwnership(
                                                                        Ownership.AddedByUserNotOwned);
                                                        e.getTarget()
                                                                .saveChanges();
                                                        TransferDposSOT.this
                                                                .finish();

                                                    }
                                                });
                                        MSGBox
                                                .setNegativeClickHandler(new View.OnClickListener() {
                                                    public void onClick(View v) {
                                                        // Both answers finish the activity, as does the
                                                        // branch that skips the offer.
                                                        TransferDposSOT.this
                                                                .finish();
                                                    }
                                                });
                                    } else TransferDposSOT.this.finish();
                                }
                            });
                        }
                    });
        }

        @Override
        public void onConfirmException(final Transaction e,
                                       final Exception exception) {
            // The dialog is hidden directly on the calling thread, before the exception is
            // examined.
            TransferDposSOT.this._progressDialog.hide();
            // An exception whose message is "otpException" marks the transaction as needing an OTP
            // sync. The warning dialog's positive button calls syncOTP to reopen the confirm page,
            // and cancelling leaves the transaction unconfirmed.
            if ("otpException".equals(exception.getMessage())) {
                e.setSyncOtpRequired(true);
                String msg = TransferDposSOT.this
                        .getResources().getString(
                                R.string.message_on_transfer_failure);
                msg = ErrorMessageBuilder.build(exception, msg, "transfersot");

                MessageBox MSGBox = MessageBox.show(
                        TransferDposSOT.this, msg,
                        MessageBox.DialogType.OkeyCancel,
                        MessageBox.DialogKind.Warning);
                MSGBox.setPositiveClickHandler(new View.OnClickListener() {
                    public void onClick(View view) {
                        syncOTP(e);
                    }
                });

            } else {
                // Any other confirm failure only shows an error and leaves the form open for
                // another attempt.
                TransferDposSOT.this
                        .runOnUiThread(new Runnable() {
                            public void run() {
                                String t = ErrorMessageBuilder.build(exception, R.string.message_on_transfer_failure, "transfersot");

                                MessageBox.show(TransferDposSOT.this,
                                        t, MessageBox.DialogType.Default,
                                        MessageBox.DialogKind.Error);
                            }
                        });
            }

        }

    };
    private InequalityValidator _fieldInequalityValidator;
    private ContactComponent _txtSource;
    private ContactComponent _txtTarget;
    private DigitGroupingTextEdit _txtAmount;
    /**
     * Deposit passed in by id through the intent; it is null when no id was given.
     */
    private Deposit _Corn;
    private ProgressDialog _progressDialog;
    private Button _btnStartsAt;
    private ChoiceGroup _cobTermType;
    private TextEdit _txtTermSize;
    private TextEdit _txtCount;
    /**
     * Date as year, two-digit month and two-digit day, built by the date chooser; it is null until
     * a date is chosen.
     */
    private String startDateString;
    /**
     * Static, so it is shared by every instance of this page and outlives activity recreation.
     * This lets onResume find a result stored while the activity was away.
     */
    private static ActivityDataExchanger _dataExchanger;

    public static ActivityDataExchanger getDataExchanger() {
        // The exchanger is created on the first call and the same one is returned afterwards.
        if (_dataExchanger == null) {
            _dataExchanger = new ActivityDataExchanger();
        }
        return _dataExchanger;
    }
}
