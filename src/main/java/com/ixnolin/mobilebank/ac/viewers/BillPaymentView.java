/*
 * Collects a bill ID and payment ID, typed in or read from a scanned barcode, and pays the bill
 * from a card or a deposit. The source-type choice group picks the path: the Payment button
 * validates the form, saves the e-mail and phone in the Registry, resolves the source in the card
 * or deposit repository, and starts a BillPayment with the shared event handler. A completed
 * command opens BillConfirmView through the static data exchanger. Its result comes back in
 * onResume, is routed into onActivityResult, and is confirmed on the card or the deposit. A
 * confirmed payment is recorded as a Transaction before the result screen replaces this one.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ChoiceGroup;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.validation.RegExValidator;
import com.ixnolin.mobilebank.ActivityDataExchanger;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.ac.dialogs.CardSecurityChecker;

import net.gartavex.Clipboard;
import net.gartavex.Registry;
import net.gartavex.data.Entity;
import net.gartavex.objectmodel.BillPayment;
import net.gartavex.objectmodel.BillPaymentEventHandler;
import net.gartavex.objectmodel.Card;
import net.gartavex.objectmodel.CardRepository;
import net.gartavex.objectmodel.CardType;
import net.gartavex.objectmodel.ContactType;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.Ownership;
import net.gartavex.objectmodel.Transaction;
import net.gartavex.objectmodel.TransactionRepository;
import net.gartavex.objectmodel.TransactionType;
import net.gartavex.objectmodel.UiAppConfig;
import net.gartavex.objectmodel.billing.Barcode;
import com.gartavex.shoping.barcode.Capturer;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BillPaymentView extends FormActivity {

    private static final Logger logger = LoggerFactory.getLogger(BillPaymentView.class);

    /**
     * One exchanger shared by every instance of this activity, created lazily by getDataExchanger.
     * It carries results of screens started through it, and onResume reads them back.
     */
    private static ActivityDataExchanger _dataExchanger;
    private TextEdit _txtBillingId;
    private TextEdit _txtPaymentId;
    private TextEdit _txtEmail;
    private TextEdit _txtPhoneNumber;
    private ContactComponent _txtSource;
    private ProgressDialog _progressDialog;
    private ChoiceGroup _cgrSourceType;
    /**
     * Request code for barcode scans started through the data exchanger. It shares the value 1
     * with the permission request code and the contact picker, but each value is read on a
     * separate channel.
     */
    private static final int _BarcodeScanning = 1;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches on it.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CAMERA = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bill_payment);
        _helpContentId = R.raw.pag_billing;

        setupActionBar();
        init();
    }

    @Override
    protected void onStart() {
        logger.debug("Activity is starting.");
        super.onStart();
    }

    @Override
    protected void onResume() {
        logger.debug("Activity is resuming.");
        App.getCurrent().forceLocale();
        super.onResume();
        // Screens started through the exchanger report back here, not through the normal result
        // callback. The waiting flag is cleared after handling so the same result is not processed
        // again on a later resume.
        if (getDataExchanger().isWaitingForResult()) {
            if (getDataExchanger().getRequestCode() == _BarcodeScanning) {
                // The scanner hands the scanned barcode back through the clipboard
                if (Clipboard.lastClipData() != null && Clipboard.lastClipData().getValue() != null) {
                    Barcode barcode = (Barcode) Clipboard.lastClipData().getValue();
                    _txtBillingId.setText(barcode.getBillingId());
                    _txtPaymentId.setText(barcode.getPaymentId());
                }
            } else {
                // Any other exchanger result, such as the one from BillConfirmView started with
                // request code 0, is handed to onActivityResult as if the platform had delivered
                // it.
                onActivityResult(getDataExchanger().getRequestCode(), getDataExchanger().getResultCode(), getDataExchanger()
                        .getIntent());
            }
            getDataExchanger().setWaitingForResult(false);
        }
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
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.action_help) {
            showHelp();
        } else if (id == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the contact component recognises fill in the source field itself. Any other OK
        // result is taken to be a confirmation payload: a JSON string under "KeyNameData" that
        // rebuilds the BillPayment before it is confirmed on the currently selected source type.
        if (resultCode == RESULT_OK) {
            if (!_txtSource.canHandleIntentResult(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data.getExtras().getString("KeyNameData"));
                    BillPayment billPayment = new BillPayment(jsonObject, _billPaymentEventHandler);

                    if (_cgrSourceType.getSelectedItem().getValue().equals("Card"))
                        billPayment.confirmOnCard();
                    else
                        billPayment.confirmOnDeposit();
                } catch (JSONException exception) {

                }
            }
        }
    }

    /**
     * The source field's pattern validator is turned off for the first validate() call, so only
     * the other fields decide the result. On success it is turned back on only when the entered
     * number is not found in the repository for the selected source type. The click handler's
     * second validate() therefore checks the pattern only for numbers the repository does not
     * know. On failure the validator is restored and false is returned.
     */
    private boolean isValid() {
        boolean valid = true;
        RegExValidator rgxSource = _txtSource.getInputRegExValidator();

        rgxSource.setEnabled(false);
        if (validate()) {
            String sourceNumber = _txtSource.getValue();
            rgxSource.setEnabled(CardRepository.getCurrent().get(_txtSource.getValue()) == null);
            if (_cgrSourceType.getSelectedItem().getValue().equals("Card")) {
                rgxSource.setEnabled(CardRepository.getCurrent().get(sourceNumber) == null);
            } else {
                rgxSource.setEnabled(DepositRepository.getCurrent().get(sourceNumber) == null);
            }

        } else {
            rgxSource.setEnabled(true);
            valid = false;
        }

        return valid;
    }


    /**
     * Reopens the confirmation screen for a payment that needs its OTP synced. It mirrors
     * onCommandCompleted and runs on the UI thread because it may be called from a dialog handler.
     */
    private void syncOTP(final Entity e){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BillPaymentView.this, BillConfirmView.class);
                BillPayment payment = (BillPayment) e;
                intent.putExtra("KeyNameData", payment.serialize().toString());
                getDataExchanger().startActivityForResult(BillPaymentView.this, 0, intent);
                _progressDialog.hide();
            }
        });
    }


    private void init() {
        // One non-cancelable, indeterminate dialog is reused by all the handler callbacks. They
        // show it and hide it rather than creating a new one.
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setIndeterminate(true);
        _progressDialog.setMessage(getResources().getString(R.string.app_listviewOverlay_loading_text));
        _progressDialog.setCancelable(false);

        _txtBillingId = (TextEdit) findViewById(R.id.txtBillingId);
        _txtPaymentId = (TextEdit) findViewById(R.id.txtPaymentId);

        _txtSource = (ContactComponent) findViewById(R.id.contactComponentSource);
        // The form starts in card mode. initSourceType rebuilds this setup when the choice group
        // changes.
        _txtSource.setComponent(ContactType.CARD, true, ContactsList.class);
        _txtSource.setPositiveButtonClickHandler(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BillPaymentView.this, ContactsList.class);
                Bundle extras = new Bundle();
                extras.putString("CONTACT_COMP_KEY_EXTRA", _txtSource.getContactType().getType());
                extras.putBoolean("IntentSource", true);
                extras.putString("CONTEXT_KEY", "VALUE_PAYMENT");
                intent.putExtras(extras);
                // The picker is started directly, not through the exchanger, so its result arrives
                // in onActivityResult, where the contact component claims it.
                startActivityForResult(intent, 1);
            }
        });

        // The source-type selector is hidden when the resource flag disables deposit payment, or
        // when the app config lacks deposit payment for bills or the deposit list. A hidden
        // selector leaves the default item, which the code treats as the card path.
        if (!this.getResources().getBoolean(R.bool.userConfig_payment_by_deposit_bill_payment_enabled)){
            this.findViewById(R.id.cobSourceType).setVisibility(View.GONE);
        }
        _cgrSourceType = (ChoiceGroup) findViewById(R.id.cobSourceType);
        if (!UiAppConfig.getCurrent().isPaymentByDepositForBillPaymentIsAvailable() || !UiAppConfig.getCurrent().isDepositListIsAvailable()) {
            _cgrSourceType.setVisibility(View.GONE);
        }
        _cgrSourceType.setItemChangedEventHandler(new ChoiceGroup.ItemChangedEventHandler() {
            @Override
            public void ItemChanged(ChoiceGroup sender) {
                // The old number is cleared before the mode switches, so a card number is not kept
                // as a deposit number or the reverse.
                _txtSource.setMainContentText("");
                String sourceType = sender.getSelectedItem().getValue();
                initSourceType(sourceType);
            }
        });

        _txtEmail = (TextEdit) findViewById(R.id.txtEmail);
        // The e-mail and phone last saved by a payment are prefilled, but only when a non-empty
        // value is stored.
        if (Registry.getCurrent().getValue("email") != null &&
                Registry.getCurrent().getValue("email").length() > 0) {
            _txtEmail.setText(Registry.getCurrent().getValue("email"));
        }
        _txtPhoneNumber = (TextEdit) findViewById(R.id.txtPhoneNumber);
        if (Registry.getCurrent().getValue("phonenumber") != null &&
                Registry.getCurrent().getValue("phonenumber").length() > 0) {
            _txtPhoneNumber.setText(Registry.getCurrent().getValue("phonenumber"));
        }

        findViewById(R.id.btnPayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isValid runs validate() once with the source pattern check off and re-arms it
                // for unknown numbers. The second validate() then applies that stricter check.
                if (isValid()) {
                    if (validate()) {
                        String sourceNumber = _txtSource.getValue();

                        // Only non-empty contact values overwrite the stored ones, so clearing a
                        // field never erases the saved value.
                        if (_txtEmail.getValue().length() > 0) {
                            Registry.getCurrent().setValue("email", _txtEmail.getValue());
                        }
                        if (_txtPhoneNumber.getValue().length() > 0) {
                            Registry.getCurrent().setValue("phonenumber", _txtPhoneNumber.getValue());
                        }

                        if (_cgrSourceType.getSelectedItem().getValue().equals("Card")) {
                            payByCard(sourceNumber);
                        } else {
                            payByDeposit(sourceNumber);
                        }
                    }
                }
            }
        });

        findViewById(R.id.btnBarcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission the scan waits for onRequestPermissionsResult, which
                // starts the same Capturer screen once permission is granted.
                if (ContextCompat.checkSelfPermission(BillPaymentView.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BillPaymentView.this,
                            new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_READ_CAMERA);
                } else {
                    Intent intent = new Intent(BillPaymentView.this, Capturer.class);
                    getDataExchanger().startActivityForResult(BillPaymentView.this, _BarcodeScanning, intent);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CAMERA: {
                // An empty grantResults array, which the platform can deliver when the request is
                // interrupted, is handled as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(this, Capturer.class);
                    getDataExchanger().startActivityForResult(this, _BarcodeScanning, intent);

                } else {
                    logger.debug("DENIED: Camera permission not Granted.");
                    Toast.makeText(this, R.string.permission_toast_denied_camera, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Receives both phases of a payment. The command phase shows the progress dialog and then
     * opens BillConfirmView. The confirm phase records the transaction and opens
     * BillPaymentResultView. Completion and exception callbacks switch to the UI thread before
     * touching views.
     */
    BillPaymentEventHandler _billPaymentEventHandler = new BillPaymentEventHandler() {
        @Override
        public void onCommandStarted() {
            _progressDialog.show();
        }

        @Override
        public void onCommandCompleted(final BillPayment e) {
            BillPaymentView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(BillPaymentView.this, BillConfirmView.class);
                    intent.putExtra("KeyNameData", e.serialize().toString());
                    getDataExchanger().startActivityForResult(BillPaymentView.this, 0, intent);
                    _progressDialog.hide();
                }
            });
        }

        @Override
        public void onCommandException(BillPayment e, final Exception exception) {
            BillPaymentView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _progressDialog.hide();
                    String msg = ErrorMessageBuilder.build(exception, getResources().getString(R.string.message_on_payment_failure), "billpayment");
                    MessageBox.show(BillPaymentView.this, msg, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                }
            });
        }

        @Override
        public void onConfirmStarted() {
            _progressDialog.show();
        }

        @Override
        public void onConfirmCompleted(final BillPayment e) {
            BillPaymentView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Transaction transaction = new Transaction(TransactionType.PaymentBill);
                    // A payment carries either a card or a deposit. The one that is present
                    // becomes the transaction source, and the target is just a tag holding the
                    // bill's name.
                    if (e.getCard() == null)
                        transaction.setSource(e.getDeposit());
                    else if (e.getDeposit() == null)
                        transaction.setSource(e.getCard());

                    transaction.setTarget(null);
                    transaction.setTargetTag(e.getUtiltiyBill().getName());
                    transaction.setAmount(e.getAmount());
                    transaction.setReferralNumber(e.getReferralNumber());
                    TransactionRepository.getCurrent().add(transaction);

                    // The dialog is dismissed here, not hidden, because this activity finishes
                    // straight after opening the result screen.
                    _progressDialog.dismiss();

                    Intent intent = new Intent(BillPaymentView.this, BillPaymentResultView.class);
                    intent.putExtra("KeyNameData", e.serialize().toString());
                    startActivity(intent);
                    finish();
                }
            });
        }

        @Override
        public void onConfirmException(final BillPayment e, final Exception exception) {
            BillPaymentView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            _progressDialog.hide();
            // Only a deposit payment that failed with the message "otpException" offers a retry.
            // It marks the payment as needing an OTP sync, and confirming the warning dialog
            // reopens the confirmation screen through syncOTP. Every other failure shows a plain
            // error box.
            if (_cgrSourceType.getSelectedItem().getValue().equals("Dpos") && "otpException".equals(exception.getMessage())){
                e.setSyncOtpRequired(true);
                String msg = ErrorMessageBuilder.build(exception, getResources().getString(R.string.message_on_payment_failure), "billpayment");
                MessageBox messageBox = MessageBox.show(BillPaymentView.this, msg, MessageBox.DialogType.OkeyCancel, MessageBox.DialogKind.Warning);
                messageBox.setPositiveClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        syncOTP(e);
                    }
                });
            }else
                    BillPaymentView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = ErrorMessageBuilder.build(exception, getResources().getString(R.string.message_on_payment_failure), "billpayment");
                    MessageBox.show(BillPaymentView.this, msg, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                }
            });
                }
            });
        }
    };

    private void payByCard(String cardNumber) {
        // A card number not in the repository is added as a new client card flagged as removed.
        // Its type is Domestic when the first five characters equal the issuer prefix resource,
        // and Shetabic otherwise. For example, with prefix "12345", the number "1234500000000000"
        // becomes Domestic.
        Card temp = CardRepository.getCurrent().get(cardNumber);
        if (temp == null) {
            String prefix = getResources().getString(R.string.usrConfig_issuer_card_prefix);
            temp = Card.New(cardNumber, (cardNumber.substring(0, 5).equals(prefix)) ? CardType.Domestic : CardType.Shetabic, Ownership.Client);
            temp.setRemoved(true);
            CardRepository.getCurrent().add(temp, true, false);
        }
        final Card source = temp;
        // A card that is not accessible must pass the security dialog first. Payment starts only
        // from that dialog's click handler.
        if (!source.isAccessible()) {
            CardSecurityChecker checker = CardSecurityChecker.show(this, source);
            checker.setOnClickHandler(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    go(source);
                }
            });
        } else go(source);
    }

    private void payByDeposit(String depositNumber) {
        Deposit source = DepositRepository.getCurrent().get(depositNumber);
        // Deposits missing from the repository, or ones the user added but does not own, are
        // rejected with an error box, and no payment starts.
        if (source == null || source.getOwnership().equals(Ownership.AddedByUserNotOwned)) {

            MessageBox.show(this, getResources().getString(R.string.message_on_transfer_failure_source_dpos_not_owned),
                    MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
        } else {
            go(source);
        }
    }

    /**
     * Any value other than "Card" switches the contact component to deposits. Both branches start
     * the same contact picker, taking the contact type and the source flag from the component's
     * current state.
     */
    private void initSourceType(String type) {
        if (type.equals("Card")) {
            _txtSource.setComponent(ContactType.CARD, true, ContactsList.class);
            _txtSource.setPositiveButtonClickHandler(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BillPaymentView.this, ContactsList.class);
                    Bundle extras = new Bundle();
                    extras.putString("CONTACT_COMP_KEY_EXTRA", _txtSource.getContactType().getType());
                    extras.putBoolean("IntentSource", _txtSource.IsSourceType());
                    extras.putString("CONTEXT_KEY", "VALUE_PAYMENT");
                    intent.putExtras(extras);
                    startActivityForResult(intent, 1);
                }
            });
        } else {
            _txtSource.setComponent(ContactType.DEPOSIT, true, ContactsList.class);
            _txtSource.setPositiveButtonClickHandler(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BillPaymentView.this, ContactsList.class);
                    Bundle extras = new Bundle();
                    extras.putString("CONTACT_COMP_KEY_EXTRA", _txtSource.getContactType().getType());
                    extras.putBoolean("IntentSource", _txtSource.IsSourceType());
                    extras.putString("CONTEXT_KEY", "VALUE_PAYMENT");
                    intent.putExtras(extras);
                    startActivityForResult(intent, 1);
                }
            });
        }
    }

    /**
     * Builds a payment from the current billing ID, payment ID, e-mail and phone, and runs it
     * against the deposit. Progress and results arrive through the shared event handler.
     */
    private void go(Deposit deposit) {
        BillPayment billPayment = new BillPayment(_txtBillingId.getValue(), _txtPaymentId.getValue(), _billPaymentEventHandler);
        billPayment.setEmail(_txtEmail.getValue());
        billPayment.setPhoneNumber(_txtPhoneNumber.getValue());

        billPayment.execute(deposit);
    }

    private void go(Card card) {
        BillPayment billPayment = new BillPayment(_txtBillingId.getValue(), _txtPaymentId.getValue(), _billPaymentEventHandler);
        billPayment.setEmail(_txtEmail.getValue());
        billPayment.setPhoneNumber(_txtPhoneNumber.getValue());

        billPayment.execute(card);
    }

    /**
     * Lazily creates the static exchanger on first use, so every instance of this screen reads and
     * writes the same pending-result state.
     */
    public static ActivityDataExchanger getDataExchanger() {
        if (_dataExchanger == null)
            _dataExchanger = new ActivityDataExchanger();
        return _dataExchanger;
    }
}
