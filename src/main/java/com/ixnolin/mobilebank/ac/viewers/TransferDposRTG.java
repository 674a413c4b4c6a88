/*
 * Runs the RTG transfer screen, which moves money from one of the user's deposits to an IBAN.
 * onCreate may preselect a source deposit from an intent id, builds a progress dialog, registers
 * the activity as an observer of the shared IbanInfo, and then calls init to wire the views. The
 * IBAN refresh button asks IbanInfo for owner details, which come back through update and are
 * shown by populate. The transfer button builds a Transaction and executes it; on success, the
 * handler opens TransferConfirm through the static data exchanger. The confirm screen's result is
 * replayed in onResume into onActivityResult, which rebuilds the transaction and confirms it. The
 * observer registration made in onCreate is undone in onDestroy.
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

import com.telvavex.Language;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.TextView;
import com.telvavex.android.widget.Toast;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.validation.RegExValidator;
import com.ixnolin.ebank.mobilebanking.api.dto.IbanInfoDto;
import com.ixnolin.mobilebank.ActivityDataExchanger;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import java.util.Observable;
import java.util.Observer;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyEventArgs;
import net.gartavex.data.Entity;
import net.gartavex.objectmodel.Amount;
import net.gartavex.objectmodel.ContactType;
import net.gartavex.objectmodel.Currency;
import net.gartavex.objectmodel.CurrencyRepository;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.IbanInfo;
import net.gartavex.objectmodel.IbanType;
import net.gartavex.objectmodel.Ownership;
import net.gartavex.objectmodel.Transaction;
import net.gartavex.objectmodel.TransactionEventHandler;
import net.gartavex.objectmodel.TransactionRepository;
import net.gartavex.objectmodel.TransactionType;
import net.gartavex.objectmodel.UiAppConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows a view for transferring money
 */
public final class TransferDposRTG extends FormActivity implements Observer {

    /**
     * Used only for debug lines around creation, destruction and the IbanInfo observer
     * registration.
     */
    private static final Logger logger = LoggerFactory.getLogger(TransferDposRTG.class);

    /**
     * A corn deposit that could initialize this view.<br>
     * It is displayed as the source deposit.<br>
     * This could be null
     */
    private Deposit _Corn;
    /**
     * Source deposit
     */
    private ContactComponent _txtSource;
    /**
     * Destination deposit
     */
    private ContactComponent _txtTarget;
    /**
     * Amount to transfer
     */
    private DigitGroupingTextEdit _txtAmount;

    /**
     * Name , Family , Telephone number
     */
    private TextEdit _txtNameFrst;
    /**
     * transfer sends these three fields as NameFrst, NameLast and Telphone. populate fills the
     * first two only when the IBAN lookup returns exactly one owner.
     */
    private TextEdit _txtNameLast;
    private TextEdit _txtTelphone;

    /**
     * {@link ProgressDialog} to be used while transaction is processing
     */
    private ProgressDialog _progressDialog;

    /**
     * Click listener of the transfer button
     */
    private View.OnClickListener _onClickListener = new View.OnClickListener() {

        // Each press runs the full validation and submit path. A press that fails validation or
        // ownership checks sends nothing.
        public void onClick(View v) {
            transfer();
        }
    };

    /**
     * {@link TransactionEventHandler}
     */
    TransactionEventHandler _transactionEventHandler = new TransactionEventHandler() {
        // Shows the dialog directly on whatever thread the transaction reports from. The
        // completion and exception callbacks instead post their work through runOnUiThread.
        @Override
        public void onCommandStarted() {
            _progressDialog.show();
        }

        @Override
        public void onCommandCompleted(final Transaction e) {
            // The executed transaction is serialized under KeyNameTransaction and TransferConfirm
            // is started with request code 0 and tag "RTG". The confirm screen's result later
            // reaches onActivityResult, which reads the same key to rebuild and confirm the
            // transaction.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent confirmIntent = new Intent(TransferDposRTG.this,
                            TransferConfirm.class);
                    confirmIntent.putExtra("KeyNameTransaction", e
                            .serialize()
                            .toString());
                    getDataExchanger().startActivityForResult(
                            TransferDposRTG.this, 0, confirmIntent, "RTG");
                    _progressDialog.hide();
                }
            });
        }

        @Override
        public void onCommandException(final Transaction e, final Exception exception) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _progressDialog.hide();
                    // Turns the exception into user text, using the transfer failure string as the
                    // fallback and "transferrtg" as the context key.
                    String t = ErrorMessageBuilder.build(exception, R.string.message_on_transfer_failure, "transferrtg");
                    MessageBox.show(TransferDposRTG.this,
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
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The confirmed transaction is added to the shared repository before the
                    // success box appears. The message is the success text followed directly by
                    // the referral number, and pressing OK finishes this activity.
                    TransactionRepository.getCurrent().add(e);
                    _progressDialog.hide();
                    String text = getResources().getString(
                            R.string.message_on_transfer_success_info)
                            + e.getReferralNumber();
                    MessageBox
                            .show(TransferDposRTG.this, text,
                                    getResources()
                                            .getString(
                                                    R.string.frm_transfer_complete_confirm_title))
                            .setPositiveClickHandler(
                                    new View.OnClickListener() {

                                        public void onClick(View v) {
                                            TransferDposRTG.this.finish();
                                        }
                                    });
                }
            });

        }

        @Override
        public void onConfirmException(final Transaction e, final Exception exception) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            _progressDialog.hide();
            // An exception whose message is exactly "otpException" marks the transaction as
            // needing OTP sync and offers an OK/Cancel warning. OK goes to syncOTP, which reopens
            // the confirm screen with the flagged transaction. Any other message only shows an
            // error box.
            if ("otpException".equals(exception.getMessage())) {
                e.setSyncOtpRequired(true);
                String msg = ErrorMessageBuilder.build(exception, getResources()
                        .getString(R.string.message_on_transfer_failure), "transferrtg");

                MessageBox messageBox = MessageBox.show(TransferDposRTG.this,
                        msg, MessageBox.DialogType.OkeyCancel,
                        MessageBox.DialogKind.Warning);
                messageBox.setPositiveClickHandler(new View.OnClickListener() {

                    public void onClick(View v) {
                        syncOTP(e);
                    }
                });

            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String t = ErrorMessageBuilder.build(exception, R.string.message_on_transfer_failure, "transferrtg");
                        MessageBox.show(TransferDposRTG.this,
                                t,
                                MessageBox.DialogType.Default,
                                MessageBox.DialogKind.Error);
                    }
                });

            }
                }
            });
        }
    };

    /**
     * Handler for the target component's IBAN refresh button. It shows the progress dialog and
     * asks IbanInfo to look up the current target text. The answer arrives asynchronously in
     * update, which hides the dialog again.
     */
    private View.OnClickListener onClickEventHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            _progressDialog.show();
            IbanInfo.getCurrent().update(getTarget());
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The help content id set below is read by showHelp when the help menu item is chosen.
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_transfer_dpos_rtg);
        _helpContentId = R.raw.pag_transfer_dpos_rtg;
        setupActionBar();


        // An optional int extra KeyNameCornId is looked up in the deposit repository, and the
        // result may be null. It has to be stored before init runs, because init copies its number
        // into the source field.
        if (getIntent().getExtras() != null) {
            Bundle params = getIntent().getExtras();
            if (params.containsKey("KeyNameCornId")) {
                int id = params.getInt("KeyNameCornId");
                this._Corn = DepositRepository.getCurrent().get(id);
            }
        }

        // progress dialog we be used if transaction is processing
        _progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so the back key does not dismiss it while a request
        // runs. The key listener also swallows the search key and passes every other key on.
        _progressDialog.setIndeterminate(true);
        _progressDialog.setMessage(getResources().getString(R.string.app_listviewOverlay_loading_text));
        _progressDialog.setCancelable(false);
        _progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true; // consume the search key
                }
                return false;
            }
        });

        logger.debug("Adding observer to IbanInfo.");
        // Registered here and removed in onDestroy. Without the removal, the shared IbanInfo would
        // keep notifying and referencing a destroyed activity.
        IbanInfo.getCurrent().addObserver(this);

        // Runs after _Corn and the progress dialog exist, since init uses the first and the
        // refresh handler it installs uses the second.
        init();
    }

    /**
     * Initialize the components
     */
    private void init() {
        _txtSource = (ContactComponent) findViewById(R.id.contactComponentSource);
        _txtTarget = (ContactComponent) findViewById(R.id.contactComponentTarget);
        // Hooks the IBAN lookup to the target component's refresh button, so the lookup always
        // uses whatever text the target field holds at press time.
        _txtTarget.setIbanRefreshButtonClickHandler(onClickEventHandler);
        _txtAmount = (DigitGroupingTextEdit) findViewById(R.id.txtAmount);

        _txtNameFrst = (TextEdit) findViewById(R.id.txtNameFrst);
        _txtNameLast = (TextEdit) findViewById(R.id.txtNameLast);
        _txtTelphone = (TextEdit) findViewById(R.id.txtTelphone);
        // The source picker lists deposit contacts. Both picker buttons open ContactsList with
        // request code 1, passing the component's contact type and source flag. The picked result
        // returns to onActivityResult, where the matching component claims it through
        // canHandleIntentResult.
        _txtSource.setComponent(ContactType.DEPOSIT, true, ContactsList.class);
        _txtSource
                .setPositiveButtonClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TransferDposRTG.this, ContactsList.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("CONTACT_COMP_KEY_EXTRA", _txtSource.getContactType().getType());
                        bundle.putBoolean("IntentSource", _txtSource.IsSourceType());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                });
        // The currency label follows the source deposit, so it is recomputed each time the source
        // field gains or loses focus.
        _txtSource.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                _txtSource.onFocusChange();
                setTransferCurrency();
            }
        });
        if (_Corn != null) {
            _txtSource.setMainContentText(_Corn.getNumber());
        }
        // The target field takes IBAN contacts rather than deposit numbers; transfer also sends
        // its text as the IBAN argument.
        _txtTarget.setComponent(ContactType.IBAN, false, ContactsList.class);
        _txtTarget
                .setPositiveButtonClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TransferDposRTG.this, ContactsList.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("CONTACT_COMP_KEY_EXTRA", _txtTarget.getContactType().getType());
                        bundle.putBoolean("IntentSource", _txtTarget.IsSourceType());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                });
        // Sets the label once at start, so a deposit passed in the intent shows its currency
        // straight away.
        this.setTransferCurrency();

        findViewById(R.id.btnTransfer).setOnClickListener(_onClickListener);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When the config allows transfer constraints, the constraint menu is used; otherwise only
        // the help menu appears. Both handled items are dispatched in onOptionsItemSelected.
        if (UiAppConfig.getCurrent().isTransferConstraintIsAvailable()) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_constraint, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_help, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After showing help, control still reaches the super call at the end. Home finishes the
        // screen, and the constraint item opens TransferDposRTGConstraints; both of these return
        // true.
        int id = item.getItemId();

        // Show the help window inside a dialog
        if (id == R.id.action_help) {
            showHelp();
        }


        // Respond to the action bar's Up/Home button
        else if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_constraint) {
            Intent intent = new Intent(TransferDposRTG.this, TransferDposRTGConstraints.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Null data is ignored and leaves the dialog as it is. Any other data hides the dialog. A
     * failure notice becomes a toast built with the "common" context, an IbanInfoDto tag goes to
     * populate, and any other tag produces nothing further.
     */
    public void update(Observable observable, Object data) {
        if (data != null) {
            _progressDialog.hide();
            if (data instanceof ChangeNotifyAvecFailure) {
                String t = ErrorMessageBuilder.build((ChangeNotifyEventArgs) data, "common");
                Toast.popup(this, t);
            } else if (((ChangeNotifyEventArgs) data).getTag() instanceof IbanInfoDto) {
                IbanInfoDto ibanInfoDto = (IbanInfoDto) ((ChangeNotifyEventArgs) data).getTag();
                populate(ibanInfoDto);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A confirm screen started through the static exchanger may return while this activity is
        // paused. Its stored request code, result code and intent are therefore replayed here, and
        // the waiting flag is cleared so the result is not handled twice.
        if (getDataExchanger().isWaitingForResult()) {
            onActivityResult(getDataExchanger().getRequestCode(),
                    getDataExchanger().getResultCode(), getDataExchanger()
                            .getIntent());
            getDataExchanger().setWaitingForResult(false);
        }
    }

    @Override
    public void onDestroy() {
        logger.debug("Activity is destroying.");
        super.onDestroy();

        logger.debug("Deleting observer from IbanInfo.");
        IbanInfo.getCurrent().deleteObserver(this);
        // Dismissed so the dialog does not outlive its activity window.
        _progressDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results that neither contact component claims are treated as a confirm
        // screen's answer; the request code is not checked. The transaction is rebuilt from the
        // returned JSON and confirmed, with outcomes arriving in the confirm callbacks. A JSON
        // parse failure is swallowed and leaves the screen unchanged.
        if (resultCode == RESULT_OK
                && !_txtSource.canHandleIntentResult(data) && !_txtTarget.canHandleIntentResult(data)) {

            try {
                JSONObject args = new JSONObject(data.getExtras().getString(
                        "KeyNameTransaction"));
                Transaction transaction = new Transaction(args,
                        _transactionEventHandler);
                transaction.confirm();

            } catch (JSONException e) {

            }
        }
    }

    /**
     * Builds the IBAN info dialog, with three cases. With several owners, all names are listed but
     * the name fields stay untouched. With one owner, the name is listed and also copied into the
     * first and last name fields. With no owners, only the bank name and IBAN type are shown if a
     * bank name exists; otherwise an error box appears. The type line is left blank for types
     * other than loan or deposit.
     */
    private void populate(IbanInfoDto ibanInfoDto) {
        StringBuilder depositOwners = new StringBuilder();
        StringBuilder dialogMsg = new StringBuilder();
        if (ibanInfoDto.getUsersInfo() != null && !(ibanInfoDto.getUsersInfo().length == 0)) {

            if (ibanInfoDto.getUsersInfo().length > 1) {
                for (int i = 0; i < ibanInfoDto.getUsersInfo().length; i++) {
                    depositOwners.append(ibanInfoDto.getUsersInfo()[i].getFirstName());
                    depositOwners.append(" ");
                    depositOwners.append(ibanInfoDto.getUsersInfo()[i].getLastName());
                    depositOwners.append(" , ");
                }
                // Drops the trailing separator. For owners "A B" and "C D", the builder holds "A B
                // , C D , ", and cutting at the last comma leaves "A B , C D ".
                String b = depositOwners.toString().substring(0, depositOwners.lastIndexOf(","));
                dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban));
                dialogMsg.append(" : \n");
                dialogMsg.append(b.toString());
                dialogMsg.append("\n");
                dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_bank_name));
                dialogMsg.append(" : \n");
                dialogMsg.append(ibanInfoDto.getBankName());
                dialogMsg.append("\n");
                dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type)); // Dpos Loan
                dialogMsg.append(" : \n");
                if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_LOAN) {
                    dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type_loan));
                } else if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_DEPOSIT) {
                    dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type_deposit));
                }
                MessageBox.show(this, dialogMsg.toString(),
                        getResources().getString(R.string.dlg_transfer_iban_info));
            } else {
                depositOwners.append(ibanInfoDto.getUsersInfo()[0].getFirstName());
                depositOwners.append(" ");
                depositOwners.append(ibanInfoDto.getUsersInfo()[0].getLastName());
                String b = depositOwners.toString();
                dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban));
                dialogMsg.append(" : \n");
                dialogMsg.append(b.toString());
                dialogMsg.append("\n");
                dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_bank_name));
                dialogMsg.append(" : \n");
                dialogMsg.append(ibanInfoDto.getBankName());
                dialogMsg.append("\n");
                dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type)); // Dpos Loan
                dialogMsg.append(" : \n");
                if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_LOAN) {
                    dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type_loan));
                } else if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_DEPOSIT) {
                    dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type_deposit));
                }
                // Only the single-owner case fills the name fields that transfer later sends.
                _txtNameFrst.setText(ibanInfoDto.getUsersInfo()[0].getFirstName());
                _txtNameLast.setText(ibanInfoDto.getUsersInfo()[0].getLastName());
                MessageBox.show(this, dialogMsg.toString(),
                        getResources().getString(R.string.dlg_transfer_iban_info));
            }
        } else {
            // A null or empty bank name with no owners counts as no usable information.
            if (ibanInfoDto.getBankName() != null && !(ibanInfoDto.getBankName().length() == 0)) {
                StringBuilder msg = new StringBuilder();
                msg.append(getResources().getString(R.string.message_on_transfer_iban_bank_name));
                msg.append(" : \n");
                msg.append(ibanInfoDto.getBankName());
                msg.append("\n");
                msg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type)); // Dpos Loan
                msg.append(" : \n");
                if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_LOAN) {
                    msg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type_loan));
                } else if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_DEPOSIT) {
                    msg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type_deposit));
                }
                MessageBox.show(this, msg.toString(), getString(R.string.dlg_transfer_iban_info));

            } else {
                MessageBox.show(
                        this,
                        getResources().getString(
                                R.string.message_on_transfer_iban_no_info_error),
                        MessageBox.DialogType.Default, MessageBox.DialogKind.Error);

            }
        }
    }

    /**
     * Returns the raw target text, which the refresh handler passes to IbanInfo as the IBAN to
     * look up.
     */
    public String getTarget() {
        return _txtTarget.getMainContentsText();
    }


    /**
     * An empty source field gives an empty label. Otherwise the source deposit's currency name is
     * used in English, and its description in other languages. Any throwable, such as a source
     * number missing from the repository, falls back to the repository's IRR currency, or to a
     * blank label if that is absent too.
     */
    private void setTransferCurrency() {
        TextView lblCurrency = (TextView) findViewById(R.id.lblCurrency);
        try {
            String currency = "";
            if (_txtSource.getValue().length() > 0) {
                if (AppConfig.getLanguage() == Language.English)
                    currency = getTransferCurrency().getName();
                else
                    currency = getTransferCurrency().getDescription();
            }
            lblCurrency.setString(currency);
        } catch (Throwable e) {
            Currency currency = CurrencyRepository.getCurrent().get("IRR");
            if (currency != null) {
                if (AppConfig.getLanguage() == Language.English)
                    lblCurrency.setString(currency.getName());
                else
                    lblCurrency.setString(currency.getDescription());
            } else
                lblCurrency.setString("");
        }
    }

    /**
     * Takes the currency of the source deposit's withdrawable amount. If no deposit matches the
     * source text, the repository returns null and this call throws, which setTransferCurrency
     * catches.
     */
    private Currency getTransferCurrency() {
        return DepositRepository.getCurrent().get(_txtSource.getValue())
                .getWithdrawable().getCurrency();
    }

    /**
     * @return True if all components filled and has correct state
     */
    private boolean isValid() {
        // The two regex validators are disabled while the inherited validate runs, so their input
        // patterns do not count toward this result. They are re-enabled in both branches, so later
        // validation sees them again.
        boolean valid = true;
        RegExValidator rgxSource = _txtSource.getInputRegExValidator();
        RegExValidator rgxTarget = _txtTarget.getInputRegExValidator();

        rgxSource.setEnabled(false);
        rgxTarget.setEnabled(false);

        if (validate()) {
            rgxSource.setEnabled(true);
            rgxTarget.setEnabled(true);

        } else {
            rgxSource.setEnabled(true);
            rgxTarget.setEnabled(true);
            valid = false;
        }

        return valid;
    }

    /**
     * Submits transaction if every thing is ok
     */
    private void transfer() {
        // Two passes are needed. isValid checks the form without the source and target patterns,
        // and the second validate call repeats the check with them enabled, so a transfer needs
        // both to pass.
        if (isValid()) {
            if (validate()) {
                String ss = _txtSource.getMainContentsText();
                String ts = _txtTarget.getMainContentsText();
                Deposit source = DepositRepository.getCurrent().get(ss);

                // The source must exist in the repository and must not be a deposit the user added
                // without owning it. Otherwise the not-owned error is shown and nothing is sent.
                if ((source != null) && (!source.getOwnership().equals(Ownership.AddedByUserNotOwned))) {

                    // An IBAN not found in the repository gets a new Deposit holding just that
                    // text with Client ownership.
                    Deposit target = DepositRepository.getCurrent().get(ts);
                    if (target == null) {

                        target = Deposit.New(ts, Ownership.Client); // the rest
                        // is
                        // empty
                    }

                    Transaction tr = new Transaction(TransactionType.TransferRTG,
                            _transactionEventHandler);

                    // The amount uses the source deposit's currency, which is the same value the
                    // currency label shows.
                    tr.setAmount(new Amount(_txtAmount.getNumber(), getTransferCurrency()));
                    tr.setSource(source);
                    tr.setTarget(target);
                    // Recipient details and the IBAN travel as execute arguments rather than as
                    // transaction fields. A failure while adding them is ignored, and the
                    // transaction is sent with whatever was added.
                    JSONObject args = new JSONObject();
                    try {
                        args.put("NameFrst", _txtNameFrst.getValue());
                        args.put("NameLast", _txtNameLast.getValue());
                        args.put("Telphone", _txtTelphone.getValue());
                        args.put("IBAN", ts);
                    } catch (JSONException e) {
                    }


                    // Progress and outcome come back through _transactionEventHandler:
                    // onCommandStarted first, then either completion (which opens the confirm
                    // screen) or an exception box.
                    tr.execute(args);
                } else {

                    MessageBox.show(this, getResources().getString(R.string.message_on_transfer_failure_source_dpos_not_owned), MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                }
            }
        }
    }

    /**
     * Reached from the OTP warning's OK button. It reopens TransferConfirm with the transaction
     * serialized after setSyncOtpRequired, using the same request code and tag as the first
     * confirm launch. The entity is always the Transaction passed to onConfirmException.
     */
    private void syncOTP(Entity e) {

        final Entity entity = e;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Intent cfirmIntent = new Intent(TransferDposRTG.this, TransferConfirm.class);

                cfirmIntent.putExtra("KeyNameTransaction", ((Transaction) entity).serialize().toString());
                getDataExchanger().startActivityForResult(TransferDposRTG.this, 0, cfirmIntent, "RTG");
                _progressDialog.hide();
            }
        });
    }

    //--- Fields - Data Exchange Holder
    private static ActivityDataExchanger _dataExchanger;

    /**
     * Lazily creates one exchanger in a static field shared by every instance of this screen.
     * Confirm results parked there are still present for onResume to replay.
     */
    public static ActivityDataExchanger getDataExchanger() {
        if (_dataExchanger == null)
            _dataExchanger = new ActivityDataExchanger();
        return _dataExchanger;
    }


}
