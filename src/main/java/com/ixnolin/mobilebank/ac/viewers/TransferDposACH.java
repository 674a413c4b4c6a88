/*
 * Runs an Android form for an ACH transfer from one of the user's deposits to an IBAN, with an
 * optional source deposit passed in through intent extras. onCreate prepares a non-cancelable
 * progress dialog, registers the activity as an observer of IbanInfo and wires the widgets in
 * init. The IBAN refresh button asks IbanInfo for the target's owner data, and the answer comes
 * back through update() and is shown by populate. The transfer button runs transfer(), which
 * validates the form, executes a TransferACH Transaction and hands the result to TransferConfirm
 * through the static data exchanger. The confirmed transaction returns through onActivityResult,
 * either directly or replayed from onResume, and is confirmed through the same
 * _transactionEventHandler; onDestroy removes the observer again.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public final class TransferDposACH extends FormActivity implements Observer {
    private final static Logger logger;
    /**
     * Static, so one exchanger is shared by every instance of this activity; getDataExchanger
     * creates it lazily, and onResume reads the pending request code, result code and intent from
     * it.
     */
    private static ActivityDataExchanger _dataExchanger;

    static {
        logger = LoggerFactory.getLogger(TransferDposACH.class);
    }

    private ContactComponent _txtSource;
    private ContactComponent _txtTarget;
    private DigitGroupingTextEdit _txtAmount;
    private TextEdit _Name;
    private ProgressDialog _progressDialog;

    /**
     * Source deposit preselected by the caller; it stays null when the extras lack
     * "KeyNameCornId", and the source field is then left empty.
     */
    private Deposit _deposit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transfer_dpos_ach);

        _helpContentId = R.raw.pag_transfer_dpos_ach_a;

        setupActionBar();

        if (getIntent().getExtras() != null) {
            Bundle params = getIntent().getExtras();
            if (params.containsKey("KeyNameCornId")) {
                int id = params.getInt("KeyNameCornId");
                _deposit = DepositRepository.getCurrent().get(id);
            }
        }

        _progressDialog = new ProgressDialog(this);
        _progressDialog.setIndeterminate(true);
        _progressDialog.setMessage(getResources().getString(R.string.app_listviewOverlay_loading_text));
        _progressDialog.setCancelable(false);
        // Returning true consumes only the search key while the dialog is up; other keys pass
        // through, and setCancelable(false) already stops back from dismissing it.
        _progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH;
            }
        });
        logger.debug("Adding observer to IbanInfo.");
        // Registered before init so refresh results can reach update(); the matching
        // deleteObserver in onDestroy stops notifications from reaching a destroyed activity.
        IbanInfo.getCurrent().addObserver(this);
        init();
    }


    /**
     * Needs setContentView to have run, because it looks up views by id, and needs _deposit
     * already set, because it writes that deposit's number into the source field.
     */
    private void init() {
        _txtSource = (ContactComponent) findViewById(R.id.contactComponentSource);

        _txtTarget = (ContactComponent) findViewById(R.id.contactComponentTarget);
        // The IBAN refresh button on the target component runs onClickEventHandler, which starts
        // an IbanInfo lookup for the current target text.
        _txtTarget.setIbanRefreshButtonClickHandler(onClickEventHandler);
        _txtAmount = (DigitGroupingTextEdit) findViewById(R.id.txtAmount);
        _Name = (TextEdit) findViewById(R.id.txtName);

        _txtSource.setComponent(ContactType.DEPOSIT, true, ContactsList.class);
        // Both pickers open ContactsList with request code 1, passing the component's contact type
        // and source flag; the picked contact comes back through onActivityResult, where
        // canHandleIntentResult of the components is checked.
        _txtSource.setPositiveButtonClickHandler(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransferDposACH.this, ContactsList.class);
                Bundle extras = new Bundle();
                extras.putString("CONTACT_COMP_KEY_EXTRA", _txtSource.getContactType().getType());
                extras.putBoolean("IntentSource", _txtSource.IsSourceType());
                intent.putExtras(extras);
                startActivityForResult(intent, 1);
            }
        });
        // Leaving or entering the source field recomputes the currency label, since the source
        // deposit and therefore its withdrawable currency may have changed.
        _txtSource.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                _txtSource.onFocusChange();
                setTransferCurrency();
            }
        });
        if (_deposit != null) {
            _txtSource.setMainContentText(_deposit.getNumber());
        }

        _txtTarget.setComponent(ContactType.IBAN, false, ContactsList.class);
        _txtTarget.setPositiveButtonClickHandler(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransferDposACH.this, ContactsList.class);
                Bundle extras = new Bundle();
                extras.putString("CONTACT_COMP_KEY_EXTRA", _txtTarget.getContactType().getType());
                extras.putBoolean("IntentSource", _txtTarget.IsSourceType());
                intent.putExtras(extras);
                startActivityForResult(intent, 1);
            }
        });

        // Sets the initial label; with an empty source it becomes an empty string, and with a
        // preselected deposit it shows that deposit's currency.
        setTransferCurrency();
        findViewById(R.id.btnTransfer).setOnClickListener(_onClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The constraints entry replaces the help entry in the menu when UiAppConfig allows it;
        // onOptionsItemSelected handles either id, plus home, which closes the screen.
        if (UiAppConfig.getCurrent().isTransferConstraintIsAvailable()) {
            getMenuInflater().inflate(R.menu.menu_constraint, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_help, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_help) {
            this.showHelp();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_constraint) {
            Intent i = new Intent(this, TransferDposACHConstraints.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void update(Observable observable, Object eventArgs) {
        if (eventArgs != null) {
            _progressDialog.hide();

            if (eventArgs instanceof ChangeNotifyAvecFailure) {

                String message = ErrorMessageBuilder.build((ChangeNotifyEventArgs) eventArgs, "common");
                Toast.popup(TransferDposACH.this, message);

            } else {

                if (((ChangeNotifyEventArgs) eventArgs).getTag() instanceof IbanInfoDto) {

                    IbanInfoDto ibanInfoDto = (IbanInfoDto) (((ChangeNotifyEventArgs) eventArgs).getTag());
                    populate(ibanInfoDto);
                }
            }
        }
    }

    @Override
    public void onResume() {
        logger.debug("Activity is resuming.");
        super.onResume();

        // Replays a result stored by the data exchanger as if delivered normally, then clears the
        // flag so the same result is not handled again on the next resume.
        if (getDataExchanger().isWaitingForResult()) {
            onActivityResult(getDataExchanger().getRequestCode(), getDataExchanger().getResultCode(), getDataExchanger().getIntent());
            getDataExchanger().setWaitingForResult(false);
        }
    }

    @Override
    public void onDestroy() {
        logger.debug("Activity is destroying.");
        super.onDestroy();

        logger.debug("Deleting observer from IbanInfo.");
        IbanInfo.getCurrent().deleteObserver(this);
        // Dismissing here keeps the dialog window from outliving the activity.
        _progressDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK data that neither contact component claims; because of
        // short-circuiting, the components are not asked about non-OK results. The request code is
        // not checked, so any such result is treated as a TransferConfirm reply carrying a
        // serialized transaction.
        if (!(resultCode != Activity.RESULT_OK || _txtSource.canHandleIntentResult(data) || _txtTarget.canHandleIntentResult(data))) {

            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject((data.getExtras().getString("KeyNameTransaction")));
                // Rebuilding the transaction with the shared handler routes the confirm()
                // callbacks to onConfirmStarted, onConfirmCompleted and onConfirmException. A
                // malformed JSON string is swallowed, and nothing is shown.
                Transaction transaction = new Transaction(jsonObject, _transactionEventHandler);
                transaction.confirm();
            } catch (JSONException ignored) {
            }
        }
    }

    public String getTarget() {
        return _txtTarget.getMainContentsText();
    }

    /**
     * Shows the currency name in English and its description otherwise; an empty source gives an
     * empty label. Any Throwable, such as a source number not found in DepositRepository, falls
     * back to the "IRR" currency from CurrencyRepository, or to an empty label if that is missing.
     */
    private void setTransferCurrency() {

        TextView lblCurrency = (TextView) findViewById(R.id.lblCurrency);
        try {
            String currency = "";
            if (_txtSource.getValue().length() > 0) {
                if (AppConfig.getLanguage() == Language.English) {
                    currency = getTransferCurrency ().getName();
                } else {
                    currency = getTransferCurrency ().getDescription();
                }
            }
            lblCurrency.setString(currency);
        } catch (Throwable ignore) {
            Currency currencyRial = CurrencyRepository.getCurrent().get("IRR");
            if (currencyRial != null) {
                if (AppConfig.getLanguage() == Language.English) {
                    lblCurrency.setString(currencyRial.getName());
                } else {
                    lblCurrency.setString(currencyRial.getDescription());
                }
            } else {
                lblCurrency.setString("");
            }
        }
    }

    /**
     * Throws when the source value is not a known deposit; setTransferCurrency catches that, and
     * transfer calls it only after checking that the source exists.
     */
    private Currency getTransferCurrency() {
        return DepositRepository.getCurrent().get(_txtSource.getValue()).getWithdrawable().getCurrency();
    }

    /**
     * Runs the form validation once with both regex validators off, then re-enables each validator
     * only when its value is not a known deposit. For example, a known source deposit number keeps
     * its regex off, while a typed IBAN target keeps its regex on. If validation fails, both are
     * re-enabled and false is returned.
     */
    private boolean isValid() {
        boolean result = true;
        RegExValidator rgxSource = _txtSource.getInputRegExValidator();
        RegExValidator rgxTarget = _txtTarget.getInputRegExValidator();
        rgxSource.setEnabled(false);
        rgxTarget.setEnabled(false);
        if (validate()) {
            String sourceValue = _txtSource.getValue();
            String targetValue = _txtTarget.getMainContentsText();
            rgxSource.setEnabled(DepositRepository.getCurrent().get(sourceValue) == null);
            rgxTarget.setEnabled(DepositRepository.getCurrent().get(targetValue) == null);
        } else {
            rgxSource.setEnabled(true);
            rgxTarget.setEnabled(true);
            result = false;
        }
        return result;
    }

    private void transfer() {
        // The order matters: isValid sets which regex validators are active, and the second
        // validate() then checks the fields with those settings; && skips it when the first pass
        // fails.
        if (isValid() && validate ()) {
            String sourceValue = _txtSource.getValue();
            String targetValue = _txtTarget.getMainContentsText();

            Deposit source = DepositRepository.getCurrent().get(sourceValue);
            // The transfer only proceeds from a deposit found in the repository whose ownership is
            // not AddedByUserNotOwned; an unknown source takes the error branch as well.
            if (source != null && !source.getOwnership().equals(Ownership.AddedByUserNotOwned)) {


                Deposit target = DepositRepository.getCurrent().get(targetValue);
                // An IBAN that is not a stored deposit becomes a new deposit with Client ownership
                // built from the typed text.
                if (target == null) {
                    target = Deposit.New(targetValue, Ownership.Client);
                }

                Transaction transaction = new Transaction(TransactionType.TransferACH, _transactionEventHandler);
                // The amount uses the source deposit's withdrawable currency, the same one the
                // currency label shows.
                transaction.setAmount(new Amount(_txtAmount.getNumber(), getTransferCurrency()));
                transaction.setSource(source);
                transaction.setTarget(target);
                // The beneficiary name and the raw target text travel as execute() arguments
                // alongside the transaction's source and target.
                JSONObject arguments = new JSONObject();
                try {
                    arguments.put("Name", _Name.getValue());
                    arguments.put("IBAN", targetValue);
                } catch (JSONException ignored) {
                }
                transaction.execute(arguments);
            } else {
                MessageBox.show(TransferDposACH.this, getResources().getString(R.string.message_on_transfer_failure_source_dpos_not_owned), MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
            }
        }
    }

    /**
     * Shared by the execute and confirm phases of every transaction on this screen. The started
     * callbacks show the dialog directly, while completion and exception callbacks post their UI
     * work through runOnUiThread.
     */
    TransactionEventHandler _transactionEventHandler = new TransactionEventHandler() {

        @Override
        public void onCommandStarted() {
            _progressDialog.show();
        }

        @Override
        public void onCommandCompleted(final Transaction transaction) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(TransferDposACH.this, TransferConfirm.class);
                    intent.putExtra("KeyNameTransaction", transaction.serialize().toString());
                    // Request code 0 and the "ACH" tag go through the data exchanger;
                    // TransferConfirm's reply later arrives in onActivityResult, directly or
                    // replayed by onResume.
                    getDataExchanger().startActivityForResult(TransferDposACH.this, 0, intent, "ACH");
                    _progressDialog.hide();
                }
            });
        }

        @Override
        public void onCommandException(Transaction transaction, final Exception exception) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _progressDialog.hide();
                    String errorMessage = ErrorMessageBuilder.build(exception, R.string.message_on_transfer_failure, "transferach");
                    MessageBox.show(TransferDposACH.this, errorMessage, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                }
            });
        }

        @Override
        public void onConfirmStarted() {
            _progressDialog.show();
        }

        @Override
        public void onConfirmCompleted(final Transaction transaction) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a confirmed transaction is added to TransactionRepository; the success
                    // text is the resource message followed by the referral number, and pressing
                    // OK closes this screen.
                    TransactionRepository.getCurrent().add(transaction);
                    _progressDialog.hide();

                    String text = getResources().getString(R.string.message_on_transfer_success_info) + transaction.getReferralNumber();
                    MessageBox messageBox = MessageBox.show(TransferDposACH.this,
                            text,
                            getResources().getString(R.string.frm_transfer_complete_confirm_title));
                    messageBox.setPositiveClickHandler(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
            });
        }

        @Override
        public void onConfirmException(final Transaction transaction, final Exception exception) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _progressDialog.hide();
                }
            });
            // An exception whose message is exactly "otpException" marks the transaction as
            // needing a synchronized OTP and asks the user to continue; OK reopens TransferConfirm
            // through syncOTP, and Cancel leaves the form as it is.
            if ("otpException".equals(exception.getMessage())) {
                transaction.setSyncOtpRequired(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = ErrorMessageBuilder.build(exception, getResources().getString(R.string.message_on_transfer_failure), "transferach");
                        MessageBox messageBox = MessageBox.show(TransferDposACH.this,
                                msg,
                                MessageBox.DialogType.OkeyCancel, MessageBox.DialogKind.Warning);
                        messageBox.setPositiveClickHandler(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                syncOTP(transaction);
                            }
                        });
                    }
                });
            } else {
                // Every other confirm failure shows an error built with the "transferach" key; the
                // dialog was already hidden above.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _progressDialog.hide();
                        String errorMessage = ErrorMessageBuilder.build(exception, R.string.message_on_transfer_failure, "transferach");
                        MessageBox.show(TransferDposACH.this, errorMessage, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                    }
                });
            }
        }
    };

    /**
     * Expects a Transaction, since the cast fails otherwise; it reopens TransferConfirm with the
     * serialized transaction, including any OTP flag set before the call.
     */
    private void syncOTP(final Entity entity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(TransferDposACH.this, TransferConfirm.class);
                intent.putExtra("KeyNameTransaction", ((Transaction) entity).serialize().toString());
                getDataExchanger().startActivityForResult(TransferDposACH.this, 0, intent, "ACH");
                _progressDialog.hide();
            }
        });
    }

    /**
     * Builds an info dialog from the lookup result. With one or more owners it lists them, the
     * bank name and the IBAN type. With no owners but a bank name it lists only the bank and type.
     * With neither it shows an error. A type that is neither loan nor deposit leaves its label
     * without a value.
     */
    private void populate(IbanInfoDto ibanInfoDto) {

        Log.d("TAG", "populate is called!");
        StringBuilder depositOwners = new StringBuilder();
        StringBuilder dialogMsg = new StringBuilder();
        String depositOwnersList;

        if (ibanInfoDto.getUsersInfo() != null && ibanInfoDto.getUsersInfo().length != 0) {
            if (ibanInfoDto.getUsersInfo().length > 1) {
                // Each owner is appended as "First Last , ".
                for (int i = 0; i < ibanInfoDto.getUsersInfo().length; i++) {

                    depositOwners.append(ibanInfoDto.getUsersInfo()[i].getFirstName());
                    depositOwners.append(" ");
                    depositOwners.append(ibanInfoDto.getUsersInfo()[i].getLastName());
                    depositOwners.append(" , ");
                }
                // Cuts the string at the last comma; owners "A B" and "C D" give "A B , C D , ",
                // which becomes "A B , C D " with a trailing space.
                depositOwnersList = depositOwners.toString().substring(0, depositOwners.lastIndexOf(","));
                dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban));
                dialogMsg.append(" : \n");
                dialogMsg.append(depositOwnersList.toString());
                dialogMsg.append("\n");
                dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_bank_name));
                dialogMsg.append(" : \n");
                dialogMsg.append(ibanInfoDto.getBankName());
                dialogMsg.append("\n");
                dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type));
                dialogMsg.append(" : \n");
                if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_LOAN) {
                    dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type_loan));
                } else if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_DEPOSIT) {
                    dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type_deposit));
                }

                MessageBox.show(TransferDposACH.this, dialogMsg.toString(), getResources().getString(R.string.dlg_transfer_iban_info));

            } else {
                depositOwners.append(ibanInfoDto.getUsersInfo()[0].getFirstName());
                depositOwners.append(" ");
                depositOwners.append(ibanInfoDto.getUsersInfo()[0].getLastName());
                depositOwnersList = depositOwners.toString();

                dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban));
                dialogMsg.append(" : \n");
                dialogMsg.append(depositOwnersList.toString());
                dialogMsg.append("\n");
                dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_bank_name));
                dialogMsg.append(" : \n");
                dialogMsg.append(ibanInfoDto.getBankName());
                dialogMsg.append("\n");
                dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type));
                dialogMsg.append(" : \n");
                if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_LOAN) {
                    dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type_loan));
                } else if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_DEPOSIT) {
                    dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type_deposit));
                }
                // Only the single-owner branch fills the name field; with several owners the user
                // must enter the name.
                _Name.setText(depositOwnersList);
                MessageBox.show(TransferDposACH.this, dialogMsg.toString(), getResources().getString(R.string.dlg_transfer_iban_info));
            }
        } else if (ibanInfoDto.getBankName() != null && ibanInfoDto.getBankName().length() != 0) {

            StringBuilder msg = new StringBuilder();
            msg.append(getResources().getString(R.string.message_on_transfer_iban_bank_name));
            msg.append(" : \n");
            msg.append(ibanInfoDto.getBankName());
            msg.append("\n");
            msg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type));
            msg.append(" : \n");
            if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_LOAN) {
                msg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type_loan));
            } else if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_DEPOSIT) {
                msg.append(getResources().getString(R.string.message_on_transfer_iban_iban_type_deposit));
            }
            MessageBox.show(TransferDposACH.this, msg.toString(), getString(R.string.dlg_transfer_iban_info));
        } else {
            MessageBox.show(TransferDposACH.this, getResources().getString(R.string.message_on_transfer_iban_no_info_error), MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
        }
    }

    /**
     * Created on first call and never replaced, so a result stored by one instance is seen by
     * later instances of this activity.
     */
    public static ActivityDataExchanger getDataExchanger() {
        if (_dataExchanger == null) {
            _dataExchanger = new ActivityDataExchanger();
        }
        return _dataExchanger;
    }

    private View.OnClickListener _onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            transfer();
        }
    };

    /**
     * The progress dialog stays up until update() receives a non-null result for this lookup.
     */
    private View.OnClickListener onClickEventHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            _progressDialog.show();
            IbanInfo.getCurrent().update(getTarget());
        }
    };
}
