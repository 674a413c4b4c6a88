/*
 * Runs the NFT transfer form between two deposits. The user picks source and target deposits
 * through ContactComponent fields or the ContactsList picker and enters an amount. transfer then
 * validates the form, builds a Transaction and executes it. The transaction reports back through
 * _transactionEventHandler: after the command completes, TransferConfirm is opened through the
 * shared ActivityDataExchanger. Its result, replayed in onResume, is rebuilt into a Transaction
 * and confirmed. A successful confirmation records the transaction and may offer to save a new
 * target deposit. The currency label follows the source deposit's withdrawable currency.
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
import com.telvavex.android.widget.TextView;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.validation.InequalityValidator;
import com.telvavex.ui.validation.RegExValidator;
import com.ixnolin.mobilebank.ActivityDataExchanger;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TransferDposNFT extends FormActivity {

    private static final Logger logger = LoggerFactory.getLogger(TransferDposNFT.class);
    /**
     * Static, so it is shared by every instance; getDataExchanger creates it on first use. It
     * carries the confirm screen's result back to onResume.
     */
    private static ActivityDataExchanger _dataExchanger;
    private ProgressDialog _progressDialog;
    /**
     * Deposit preselected through the "KeyNameCornId" extra. It stays null when the extra is
     * missing, and then the source field starts empty.
     */
    private Deposit _Corn;
    private ContactComponent _txtSource;
    private ContactComponent _txtTarget;
    private DigitGroupingTextEdit _txtAmount;
    /**
     * init gives this layout validator its error message, which is shown when validate fails on
     * it.
     */
    private InequalityValidator _fieldInequalityValidator;

    /**
     * Held in a field and attached to the transfer button at the end of init.
     */
    private View.OnClickListener _onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            transfer();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is created.");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_transfer_dpos_nft);
        this._helpContentId = R.raw.pag_transfer_dpos_nft;
        setupActionBar();

        // Extras are optional; only an int under "KeyNameCornId" is read, and it is looked up in
        // DepositRepository by id.
        if (getIntent().getExtras() != null) {
            Bundle params = getIntent().getExtras();
            if (params.containsKey("KeyNameCornId")) {
                int id = params.getInt("KeyNameCornId");
                _Corn = DepositRepository.getCurrent().get(id);
            }
        }

        // A single dialog is reused for both the command phase and the confirm phase. Because it
        // is not cancelable, the back key cannot close it while a request runs.
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setIndeterminate(true);
        _progressDialog.setMessage(getResources().getString(R.string.app_listviewOverlay_loading_text));
        _progressDialog.setCancelable(false);
        _progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallow the search key while the dialog is shown
                return event.getKeyCode() == KeyEvent.KEYCODE_SEARCH;
            }
        });

        // Must run after setContentView, since init looks up its views in that layout.
        init();
    }

    private void init() {

        _txtSource = (ContactComponent) findViewById(R.id.contactComponentSource);
        _txtTarget = (ContactComponent) findViewById(R.id.contactComponentTarget);
        _txtAmount = (DigitGroupingTextEdit) findViewById(R.id.txtAmount);
        _fieldInequalityValidator = (InequalityValidator) findViewById(R.id.fieldInequalityValidator);
        _fieldInequalityValidator.setErrorMessage(R.string.tosan_mb_transfer_targetSource_dpos_equality);

        // The flag marks this component as the source side; it is later passed to the picker as
        // "IntentSource". The target component passes false.
        _txtSource.setComponent(ContactType.DEPOSIT, true, ContactsList.class);
        _txtSource.setPositiveButtonClickHandler(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransferDposNFT.this, ContactsList.class);

                Bundle extras = new Bundle();
                extras.putString("CONTACT_COMP_KEY_EXTRA", _txtSource.getContactType().getType());

                extras.putBoolean("IntentSource", _txtSource.IsSourceType());
                intent.putExtras(extras);

                // Both pickers use request code 1. onActivityResult tells picker results apart by
                // asking each component canHandleIntentResult, not by request code.
                startActivityForResult(intent, 1);
            }
        });
        _txtSource.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                _txtSource.onFocusChange();
                // The label is recomputed whenever the source field gains or loses focus, because
                // the currency depends on which deposit is entered.
                setTransferCurrency();
            }
        });
        if (_Corn != null) {
            // The preselected number is filled in before setTransferCurrency runs at the end of
            // init, so the label shows its currency from the start.
            _txtSource.setMainContentText(_Corn.getNumber());
        }

        _txtTarget.setComponent(ContactType.DEPOSIT, false, ContactsList.class);
        _txtTarget.setPositiveButtonClickHandler(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransferDposNFT.this, ContactsList.class);

                Bundle extras = new Bundle();
                extras.putString("CONTACT_COMP_KEY_EXTRA", _txtTarget.getContactType().getType());

                extras.putBoolean("IntentSource", _txtTarget.IsSourceType());
                intent.putExtras(extras);

                startActivityForResult(intent, 1);
            }
        });

        setTransferCurrency();

        findViewById(R.id.btnTransfer).setOnClickListener(_onClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The constraints menu is offered only when UiAppConfig allows it; otherwise only the help
        // menu is shown. onOptionsItemSelected handles the ids of both menus.
        if (UiAppConfig.getCurrent().isTransferConstraintIsAvailable()) {
            getMenuInflater().inflate(R.menu.menu_constraint, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_help, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == R.id.action_help) {
            showHelp();
            // Help is shown, and the item is still passed to the superclass, whose answer becomes
            // the result.
            result = super.onOptionsItemSelected(item);
        } else if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_constraint) {
            startActivity(new Intent(this, TransferDposNFTConstraints.class));
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        logger.debug("Activity is resumed.");
        super.onResume();
        //Check if result of activity receive
        if (getDataExchanger().isWaitingForResult()) {
            onActivityResult(getDataExchanger().getRequestCode(),
                    getDataExchanger().getResultCode(),
                    getDataExchanger().getIntent());
            getDataExchanger().setWaitingForResult(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK that neither contact component claims is treated as the confirm screen's
        // answer. Its "KeyNameTransaction" extra holds the transaction as JSON, and it is rebuilt
        // with the same handler so the confirm callbacks reach this activity.
        if (resultCode == RESULT_OK && !_txtSource.canHandleIntentResult(data) && !_txtTarget.canHandleIntentResult(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data.getExtras().getString("KeyNameTransaction"));
                Transaction transaction = new Transaction(jsonObject, _transactionEventHandler);
                transaction.confirm();
            } catch (JSONException e) {
            }
        }
    }

    private void setTransferCurrency() {

        TextView lblCurrency = (TextView) findViewById(R.id.lblCurrency);
        try {
            // An empty source field gives an empty label. Otherwise English shows the currency
            // name, and any other language shows its description.
            String currency = "";
            if (_txtSource.getValue().length() > 0) {
                if (AppConfig.getLanguage() == Language.English) {
                    currency = getTransferCurrency().getName();
                } else {
                    currency = getTransferCurrency().getDescription();
                }
            }
            lblCurrency.setString(currency);
        } catch (Throwable e) {
            // Any failure while looking up the source deposit's currency falls back to the "IRR"
            // entry in CurrencyRepository, and to an empty label if that entry is absent.
            Currency currency = CurrencyRepository.getCurrent().get("IRR");
            if (currency != null) {
                if (AppConfig.getLanguage() == Language.English) {
                    lblCurrency.setString(currency.getName());
                } else {
                    lblCurrency.setString(currency.getDescription());
                }
            } else {
                lblCurrency.setString("");
            }
        }
    }

    private Currency getTransferCurrency() {
        // Goes from the source number to its deposit, then to its withdrawable amount, then to
        // that amount's currency. Nothing here guards the chain: setTransferCurrency catches
        // Throwable around it, and transfer calls it only after finding the source deposit.
        return DepositRepository.getCurrent().get(_txtSource.getValue()).getWithdrawable().getCurrency();
    }

    /**
     * Runs the form validation once with the source and target input regex validators switched
     * off, then switches them back on in both branches. The result says whether that pass
     * succeeded.
     */
    private boolean isValid() {
        boolean valid = true;
        RegExValidator rgxSource = this._txtSource.getInputRegExValidator();
        RegExValidator rgxTarget = this._txtTarget.getInputRegExValidator();

        rgxSource.setEnabled(false);
        rgxTarget.setEnabled(false);

        if (this.validate()) {
            rgxSource.setEnabled(true);
            rgxTarget.setEnabled(true);
        } else {
            rgxSource.setEnabled(true);
            rgxTarget.setEnabled(true);
            valid = false;
        }
        return valid;
    }

    private void transfer() {
        // Both passes must succeed: first without the input regex checks, then validate again with
        // them enabled.
        if (isValid() && this.validate()) {

            String sourceNumber = _txtSource.getValue();
            String targetNumber = _txtTarget.getValue();
            Deposit source = DepositRepository.getCurrent().get(sourceNumber);
            // The source must exist in DepositRepository and must not be marked
            // AddedByUserNotOwned; otherwise an error box is shown. An unknown target becomes a
            // new Client-owned deposit, which is what later triggers the save offer in
            // onConfirmCompleted.
            if (source != null && !source.getOwnership().equals(Ownership.AddedByUserNotOwned)) {
                Deposit target = DepositRepository.getCurrent().get(targetNumber);
                if (target == null) {
                    target = Deposit.New(targetNumber, Ownership.Client);
                }

                Transaction transaction = new Transaction(TransactionType.TransferNFT, _transactionEventHandler);
                // The amount carries the source deposit's currency, the same one shown on the
                // label.
                transaction.setAmount(new Amount(_txtAmount.getNumber(), getTransferCurrency()));
                transaction.setSource(source);
                transaction.setTarget(target);
                // Execution starts the command phase; progress and outcome arrive only through the
                // handler's callbacks.
                transaction.execute(null);
            } else {

                MessageBox.show(this, getResources().getString(
                        R.string.message_on_transfer_failure_source_dpos_not_owned),
                        MessageBox.DialogType.Default,
                        MessageBox.DialogKind.Error);
            }
        }
    }

    /**
     * Receives the command phase and then the confirm phase. The two started callbacks show the
     * dialog directly, while the completed and exception callbacks post their work to the UI
     * thread.
     */
    TransactionEventHandler _transactionEventHandler = new TransactionEventHandler() {

        @Override
        public void onCommandStarted() {
            _progressDialog.setMessage(TransferDposNFT.this.getResources().getString(R.string.app_listviewOverlay_loading_text));
            _progressDialog.show();
        }

        @Override
        public void onCommandCompleted(final Transaction e) {

            TransferDposNFT.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(TransferDposNFT.this, TransferConfirm.class);
                    // The transaction is passed as a JSON string under "KeyNameTransaction", the
                    // same key onActivityResult reads back.
                    intent.putExtra("KeyNameTransaction", e.serialize().toString());
                    // Started with request code 0 and tag "NFT" through the shared exchanger, so
                    // its result is replayed in onResume.
                    getDataExchanger().startActivityForResult(TransferDposNFT.this, 0, intent, "NFT");
                    _progressDialog.hide();
                }
            });
        }

        @Override
        public void onCommandException(final Transaction e, final Exception p) {

            TransferDposNFT.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    _progressDialog.hide();

                    String t = ErrorMessageBuilder.build(p, R.string.message_on_transfer_failure, "transfernft");
                    MessageBox.show(TransferDposNFT.this, t, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                }
            });
        }

        @Override
        public void onConfirmStarted() {
            _progressDialog.show();
        }

        @Override
        public void onConfirmCompleted(final Transaction e) {
            TransferDposNFT.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The confirmed transaction is stored before the success box appears, and its
                    // referral number is appended to the message.
                    TransactionRepository.getCurrent().add(e);
                    _progressDialog.dismiss();

                    String text = getResources().getString(R.string.message_on_transfer_success_info) + e.getReferralNumber();
                    MessageBox messageBox = MessageBox.show(TransferDposNFT.this,
                            text,
                            getResources().getString(R.string.frm_transfer_complete_confirm_title));
                    messageBox.setPositiveClickHandler(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The save offer appears only when the target is Client-owned, is not
                            // already a contact, and is not found by number in DepositRepository.
                            // Accepting adds the deposit marked AddedByUserNotOwned, which
                            // transfer then refuses as a source. Every answer finishes the
                            // activity.
                            if (e.getTarget().getOwnership() == Ownership.Client && !ContactInfoRepository.getCurrent().alreadyContainsThisItem(e.getTarget().getNumber()) && DepositRepository.getCurrent().getFromNumber(e.getTarget().getNumber()) == null) {
                                String text = getResources().getString(R.string.message_on_transfer_success_target_dpos_new);
                                MessageBox messageBox = MessageBox.show(TransferDposNFT.this,
                                        text,
                                        MessageBox.DialogType.YesNo,
                                        MessageBox.DialogKind.Info);
                                messageBox.setPositiveClickHandler(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DepositRepository.getCurrent().add((Deposit) e.getTarget());

                                        e.getTarget().setOwnership(Ownership.AddedByUserNotOwned);
                                        e.getTarget().saveChanges();
                                        finish();
                                    }
                                });
                                messageBox.setNegativeClickHandler(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            } else {
                                finish();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onConfirmException(final Transaction e, final Exception p) {
            TransferDposNFT.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            _progressDialog.hide();
            String tag = "transfernft";

            // The message "otpException" means the OTP must be synced. The transaction is flagged,
            // and OK on the warning reopens the confirm screen through syncOTP; Cancel leaves the
            // form open.
            if ("otpException".equals(p.getMessage())) {
                e.setSyncOtpRequired(true);
                String msg = ErrorMessageBuilder.build(p, TransferDposNFT.this.getResources().getString(R.string.message_on_transfer_failure), tag);

                MessageBox messageBox = MessageBox.show(TransferDposNFT.this,
                        msg,
                        MessageBox.DialogType.OkeyCancel,
                        MessageBox.DialogKind.Warning);
                messageBox.setPositiveClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TransferDposNFT.this.syncOTP(e);
                    }
                });
            } else {
                TransferDposNFT.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other confirm error is shown as an error box, and the form stays
                        // open for another attempt.
                        String t = ErrorMessageBuilder.build(p, R.string.message_on_transfer_failure, "transfernft");
                        MessageBox.show(TransferDposNFT.this,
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
     * Repeats the step from onCommandCompleted for a transaction flagged for OTP sync: it
     * serializes the transaction and reopens TransferConfirm with request code 0. The argument
     * must be a Transaction because it is cast to one.
     */
    private void syncOTP(final Entity e) {
        TransferDposNFT.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(TransferDposNFT.this, TransferConfirm.class);
                intent.putExtra("KeyNameTransaction", ((Transaction) e).serialize().toString());
                TransferDposNFT.getDataExchanger().startActivityForResult(TransferDposNFT.this, 0, intent, "NFT");
                _progressDialog.hide();
            }
        });
    }

    /**
     * Created lazily with no locking; every call in this class is made on the UI thread.
     */
    public static ActivityDataExchanger getDataExchanger() {
        if (_dataExchanger == null) {
            _dataExchanger = new ActivityDataExchanger();
        }
        return _dataExchanger;
    }
}
