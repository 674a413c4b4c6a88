/*
 * An Android screen that moves money from a card to another card, a deposit or an IBAN, in two
 * steps. Pressing transfer validates the form, asks for card security data and executes a
 * Transaction. The serialized result then goes to TransferConfirm, and when that screen returns
 * it, onActivityResult rebuilds the transaction and confirms it. One TransactionEventHandler
 * drives the shared progress dialog and the messages for both steps. Contact pickers share request
 * code 1, and the contact components absorb their own results. The activity observes IbanInfo
 * between onCreate and onDestroy so an IBAN lookup can show owner and bank details.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telvavex.Language;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextView;
import com.telvavex.android.widget.Toast;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.telvavex.ui.gadget.ChoiceGroup;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.validation.RegExValidator;
import com.ixnolin.ebank.mobilebanking.api.dto.IbanInfoDto;
import com.ixnolin.mobilebank.ActivityDataExchanger;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.ac.dialogs.CardSecurityChecker;

import java.util.Observable;
import java.util.Observer;

import net.gartavex.TitleValue;
import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyEventArgs;
import net.gartavex.objectmodel.Amount;
import net.gartavex.objectmodel.Card;
import net.gartavex.objectmodel.CardRepository;
import net.gartavex.objectmodel.CardType;
import net.gartavex.objectmodel.ContactInfoRepository;
import net.gartavex.objectmodel.ContactType;
import net.gartavex.objectmodel.Currency;
import net.gartavex.objectmodel.CurrencyRepository;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.FinancialAccount;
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

public final class TransferOnCard extends FormActivity implements Observer {
    private static final String TAG = "TransferOnCard";

    //-- region Fields and Constants --//

    private static final Logger logger = LoggerFactory.getLogger(TransferOnCard.class);
    /**
     * Card preselected through the int extra "KeyNameCornId"; it stays null when the extra is
     * absent or the repository has no card with that id, and then the source field starts empty.
     */
    private Card _Corn;
    private ContactComponent _txtSource;
    private ContactComponent _txtTarget;
    private DigitGroupingTextEdit _txtAmount;
    private ChoiceGroup _cgrTargetType;
    /**
     * Read once in onCreate from UiAppConfig; when false, the screen uses the non-shetabic help
     * page, the non-shetabic titles and a help menu.
     */
    private boolean shetabicKey;

    /**
     * One dialog shared by the IBAN lookup and both transaction steps; it is shown when a request
     * starts and hidden in the matching callback.
     */
    private ProgressDialog _progressDialog;
    /**
     * Static, so every instance of this activity uses the same exchanger; access it through
     * getDataExchanger, which creates it on first use.
     */
    private static ActivityDataExchanger _dataExchanger;

    //-- endregion Fields and Constants --//

    //-- region Methods --//
    //-- region Live Cycle Methods --//

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_transfer_on_card);

        setupActionBar();

        // Extras are optional; without "KeyNameCornId" the source card is left for the user to
        // type or pick.
        if (getIntent().getExtras() != null) {
        	Bundle params = getIntent().getExtras();

            if (params.containsKey("KeyNameCornId")) {
                int id = params.getInt("KeyNameCornId");
                _Corn = CardRepository.getCurrent().get(id);
            }
        }

        shetabicKey = UiAppConfig.getCurrent().isShetabicTransferAvailable();

        _txtSource = (ContactComponent) findViewById(R.id.contactComponentSource);
        _txtTarget = (ContactComponent) findViewById(R.id.contactComponentTarget);
        // The refresh button on the target field starts an IBAN lookup whose answer arrives later
        // through update().
        _txtTarget.setIbanRefreshButtonClickHandler(refreshEventHandler);

        // The source is always a card, so its component type is fixed here and never changed by
        // initTargetType.
        _txtSource.setComponent(ContactType.CARD, true, ContactsList.class);
        // Opens the contact list for cards; IntentSource true marks the pick as belonging to the
        // source field, so _txtSource can claim the result in onActivityResult even though the
        // target picker uses the same request code 1.
        _txtSource.setPositiveButtonClickHandler(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransferOnCard.this,
                        ContactsList.class);
                Bundle extras = new Bundle();
                extras.putString("CONTACT_COMP_KEY_EXTRA",
                        ContactType.CARD.getType());
                extras.putBoolean("IntentSource", true);
                intent.putExtras(extras);
                startActivityForResult(intent, 1);

            }
        });

        // The transfer currency comes from the source card, so leaving or entering the source
        // field refreshes the currency label.
        _txtSource.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                TransferOnCard.this._txtSource.onFocusChange();
                setTransferCurrency();
            }
        });

        _txtAmount = (DigitGroupingTextEdit) findViewById(R.id.txtAmount);

        _cgrTargetType = (ChoiceGroup) findViewById(R.id.cobTargetType);

        // Picks the target choices from two flags: neither transfer enabled uses the PB7 array and
        // hides the group; only IBAN enabled uses PB; only deposit enabled uses
        // TransferTarget_Type; both enabled use PB7 with the group visible.
        if (!UiAppConfig.getCurrent().isCardToIbanTransferIsAvailable()
                && !UiAppConfig.getCurrent().isCardToDepositTransferIsAvailable()) {
            _cgrTargetType.setItems(TitleValue.transform(getResources()
                    .getStringArray(R.array.TransferTarget_Type_PB7)));
            _cgrTargetType.setVisibility(View.GONE);
        } else if (!UiAppConfig.getCurrent().isCardToDepositTransferIsAvailable()) {
            _cgrTargetType.setItems(TitleValue.transform(getResources()
                    .getStringArray(R.array.TransferTarget_Type_PB)));
        } else if (!UiAppConfig.getCurrent().isCardToIbanTransferIsAvailable()) {
            _cgrTargetType.setItems(TitleValue.transform(getResources()
                    .getStringArray(R.array.TransferTarget_Type)));
        } else {
            _cgrTargetType.setItems(TitleValue.transform(getResources()
                    .getStringArray(R.array.TransferTarget_Type_PB7)));
        }

        // Not cancelable, so the user cannot dismiss it while a lookup or transaction is pending;
        // callbacks hide it.
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setIndeterminate(true);
        _progressDialog.setMessage(getResources().getString(
                R.string.app_listviewOverlay_loading_text));
        _progressDialog.setCancelable(false);
        // Replaces the inherited help page when shetabic transfers are off; the help menu item
        // appears in that case too.
        if (!shetabicKey) {
            _helpContentId = R.raw.pag_transfer_card_non_shetabic;
        }

        // A new target type needs a different number format, so the old target text is cleared
        // before the component is reconfigured.
        _cgrTargetType.setItemChangedEventHandler(new ChoiceGroup.ItemChangedEventHandler() {

            @Override
            public void ItemChanged(ChoiceGroup sender) {
                TransferOnCard.this._txtTarget.setMainContentText("");
                String targetType = sender.getSelectedItem().getValue();
                TransferOnCard.this.initTargetType(targetType);
            }
        });

        logger.debug("Adding observer to IbanInfo.");
        // Registration is paired with deleteObserver in onDestroy; otherwise the shared IbanInfo
        // would keep calling a destroyed activity.
        IbanInfo.getCurrent().addObserver(this);

        // Sets up the target component as a card before any selection change event fires.
        initTargetType("Card");

        // Prefill comes before setTransferCurrency so the label reflects the preselected card.
        if (_Corn != null)
            _txtSource.setMainContentText(_Corn.getNumber());

        setTransferCurrency();

        findViewById(R.id.btnTransfer).setOnClickListener(_onClickListener);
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

        // Check if we've received the item we're waiting for
        if (getDataExchanger().isWaitingForResult()) {

            // Replays a result stored by the shared exchanger, such as one from TransferConfirm,
            // through the normal onActivityResult path.
            onActivityResult(getDataExchanger().getRequestCode(),
                    getDataExchanger().getResultCode(),
                    getDataExchanger().getIntent());

            // Reset our flag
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

        logger.debug("Deleting observer from IbanInfo.");
        // Matches the addObserver in onCreate so IbanInfo stops notifying this instance.
        IbanInfo.getCurrent().deleteObserver(this);
        // Dismissed so the dialog window does not outlive the activity.
        _progressDialog.dismiss();
    }

    //-- endregion Live Cycle Methods --//

    private void setTransferCurrency() {
        TextView lblCurrency = (TextView) findViewById(R.id.lblCurrency);

        // Uses the currency name in English and the description otherwise, with null shown as an
        // empty string; getTransferCurrency is called up to twice per branch, each time repeating
        // the repository lookup.
        try {
            lblCurrency
                    .setString(AppConfig.getLanguage() == Language.English ? getTransferCurrency().getName() == null ? ""
                            : getTransferCurrency().getName() : getTransferCurrency()
                            .getDescription() == null ? "" : getTransferCurrency()
                            .getDescription());
        } catch (Throwable e) {
            // Any Throwable, for example a NullPointerException when no card matches the typed
            // source number, falls back to the "IRR" currency from the repository, and to an empty
            // label if that is missing too.
            Currency currency = CurrencyRepository.getCurrent().get(
                    "IRR");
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

    /**
     * Changes the title only when the flag is true; "Card" and "Dpos" get their own titles and any
     * other value gets the IBAN title.
     */
    private void setNonShetabicUI(final String target, final Boolean nonShetabicKey) {
        if (nonShetabicKey) {
            if (target.equals("Card")) {
                setTitle(getResources().getString(
                        R.string.TransferEnCard_Title_non_shetabic_to_card));
            } else if (target.equals("Dpos")) {
                setTitle(getResources().getString(
                        R.string.TransferEnCard_Title_non_shetabic_to_deposit));
            } else {
                setTitle(getResources().getString(
                        R.string.TransferEnCard_Title_non_shetabic_to_iban));
            }
        }
    }


    //-- region Event Handlers Methods --//

    private Currency getTransferCurrency() {
        // Resolves the source field text to a card and returns the currency of its withdrawable
        // amount; it throws if the lookup returns null, which setTransferCurrency catches.
        // transfer calls it only after making sure a card for the source number is in the
        // repository.
        return CardRepository.getCurrent().get(_txtSource.getMainContentsText())
                .getWithdrawable().getCurrency();
    }

    /**
     * Each branch sets the contact type, a picker handler that sends IntentSource false so the
     * result is credited to the target field, and a focus handler that refreshes the currency;
     * calling it again replaces the previous handlers. Any value other than "Card" or "Dpos" is
     * treated as IBAN.
     */
    private void initTargetType(final String targetType) {
        if (targetType.equals("Card")) {
            _txtTarget.setComponent(ContactType.CARD, false, ContactsList.class);
            _txtTarget
                    .setPositiveButtonClickHandler(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TransferOnCard.this,
                                    ContactsList.class);
                            Bundle extras = new Bundle();
                            extras.putString(
                                    "CONTACT_COMP_KEY_EXTRA",
                                    ContactType.CARD.getType());
                            extras.putBoolean("IntentSource", false);
                            intent.putExtras(extras);
                            startActivityForResult(intent, 1);
                        }
                    });

            _txtTarget
                    .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View view,
                                                  boolean hasFocus) {
                            TransferOnCard.this._txtTarget.onFocusChange();
                            setTransferCurrency();
                        }
                    });
        } else if (targetType.equals("Dpos")) {
            _txtTarget
                    .setComponent(ContactType.DEPOSIT, false, ContactsList.class);
            _txtTarget
                    .setPositiveButtonClickHandler(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TransferOnCard.this,
                                    ContactsList.class);
                            Bundle extras = new Bundle();
                            extras.putString(
                                    "CONTACT_COMP_KEY_EXTRA",
                                    ContactType.DEPOSIT.getType());
                            extras.putBoolean("IntentSource", false);
                            intent.putExtras(extras);
                            startActivityForResult(intent, 1);
                        }
                    });

            _txtTarget
                    .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View view,
                                                  boolean hasFocus) {
                            TransferOnCard.this._txtTarget.onFocusChange();
                            setTransferCurrency();
                        }
                    });
        } else {
            _txtTarget.setComponent(ContactType.IBAN, false, ContactsList.class);

            _txtTarget.setPositiveButtonClickHandler(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TransferOnCard.this, ContactsList.class);
                    Bundle extras = new Bundle();
                    extras.putString("CONTACT_COMP_KEY_EXTRA",
                            ContactType.IBAN.getType());
                    extras.putBoolean("IntentSource", false);
                    intent.putExtras(extras);
                    startActivityForResult(intent, 1);
                }
            });

            _txtTarget.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    TransferOnCard.this._txtTarget.onFocusChange();
                    setTransferCurrency();
                }
            });
        }
        // Passes true when shetabic transfers are unavailable, which is the only case in which the
        // title changes.
        setNonShetabicUI(targetType, !shetabicKey ? true : false);
    }

    private View.OnClickListener refreshEventHandler = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The dialog is hidden in update() once IbanInfo reports a non-null result.
            _progressDialog.show();

            IbanInfo.getCurrent().update(getTarget());
        }
    };

    private View.OnClickListener _onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            transfer();
        }
    };

    /**
     * Shared by the execute step started in transfer and the confirm step started in
     * onActivityResult; the UI work in the completion and exception callbacks is posted with
     * runOnUiThread before it touches views or starts activities.
     */
    TransactionEventHandler _transactionEventHandler = new TransactionEventHandler() {

        @Override
        public void onCommandStarted() {
            _progressDialog.show();
        }

        @Override
        public void onCommandCompleted(final Transaction e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The serialized transaction travels under "KeyNameTransaction", the same key
                    // onActivityResult reads when TransferConfirm returns.
                    Intent intent = new Intent(TransferOnCard.this,
                            TransferConfirm.class);
                    intent.putExtra("KeyNameTransaction", e.serialize()
                            .toString());

                    getDataExchanger().startActivityForResult(TransferOnCard.this,
                            com.ixnolin.mobilebank.ac.viewers.TransferOnCard.RESULT_CANCELED, intent,
                            "CNT");
                    _progressDialog.hide();
                }
            });
        }

        @Override
        public void onCommandException(final Transaction e, final Exception exception) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Maps the selected target type to an error-message context: "transfercc" for
                    // a card, "transfernft" for a deposit, "iban" for an IBAN, and "common" for
                    // anything else.
                    String targetType = _cgrTargetType.getSelectedItem().getValue();

                    String errorMsgContext = "common";
                    _progressDialog.hide();

                    if (targetType.equals("Card")) {
                        errorMsgContext = "transfercc";
                    } else if (targetType.equals("Dpos")) {
                        errorMsgContext = "transfernft";
                    } else if (targetType.equals("Iban")) {
                        errorMsgContext = "iban";
                    }

                    String message = ErrorMessageBuilder.build(exception,
                            R.string.message_on_transfer_failure, errorMsgContext);

                    MessageBox.show(TransferOnCard.this, message, MessageBox.DialogType.Default,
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
                    final String targetType = _cgrTargetType.getSelectedItem().getValue();

                    // A target not yet stored is added to its repository flagged as removed. For
                    // an IBAN target, the deposit also gets the IBAN typed in the target field.
                    if (!e.getTarget().isPersisted()) {
                        if (targetType.equals("Card")) {
                            Card tempCard = (Card) e.getTarget();
                            tempCard.setRemoved(true);
                            CardRepository.getCurrent().add(tempCard);
                        } else if (targetType.equals("Iban")) {
                            Deposit deposit = (Deposit) e.getTarget();
                            deposit.setIBAN(_txtTarget.getMainContentsText());
                            deposit.setRemoved(true);
                            DepositRepository.getCurrent().add(deposit);
                        } else {
                            Deposit deposit = (Deposit) e.getTarget();
                            deposit.setRemoved(true);
                            DepositRepository.getCurrent().add(deposit);
                        }
                    }
                    // The confirmed transaction is stored whatever the target type, before the
                    // success message is shown.
                    TransactionRepository.getCurrent().add(e);

                    _progressDialog.hide();

                    // The message is the success text followed directly by the transaction's
                    // referral number.
                    String text = getResources().getString(R.string.message_on_transfer_success_info) +
                            e.getReferralNumber();
                    MessageBox messageBox = MessageBox.show(TransferOnCard.this, text, getResources().getString(R.string.frm_transfer_complete_confirm_title));

                    messageBox.setPositiveClickHandler(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Offers to save the target as a contact only when it has Client
                            // ownership (the ownership transfer gives to new targets), is not an
                            // IBAN and is not already in the contact list; otherwise the screen
                            // simply closes.
                            if (e.getTarget().getOwnership() == Ownership.Client
                                    && !targetType.equals("Iban")
                                    && ContactInfoRepository
                                    .getCurrent()
                                    .alreadyContainsThisItem(
                                            e.getTarget().getNumber()) == false) {
                                // A card or deposit already in its repository and not flagged
                                // removed needs no prompt, so the screen closes at once.
                                if (targetType.equals("Card")) {
                                    if (CardRepository.getCurrent().get(
                                            e.getTarget().getNumber()) != null
                                            && ((Card) e.getTarget()).isRemoved() == false) {
                                        finish();
                                        return;
                                    }
                                }
                                if (targetType.equals("Dpos")) {
                                    if (DepositRepository.getCurrent()
                                            .getFromNumber(e.getTarget().getNumber()) != null
                                            && ((Deposit) e.getTarget()).isRemoved() == false) {
                                        finish();
                                        return;
                                    }
                                }

                                String text;
                                if (targetType.equals("Card")) {
                                    text = getResources().getString(R.string.message_on_transfer_success_target_card_new);
                                } else {
                                    text = getResources().getString(R.string.message_on_transfer_success_target_dpos_new);
                                }
                                MessageBox messageBox = MessageBox.show(TransferOnCard.this, text, MessageBox.DialogType.YesNo, MessageBox.DialogKind.Info);
                                messageBox.setPositiveClickHandler(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Yes: clears the removed flag so the account shows again,
                                        // then marks it as added by the user rather than owned and
                                        // saves it before closing.
                                        FinancialAccount target = e.getTarget();

                                        if (target instanceof Card) {
                                            Card tempCard = (Card) target;

                                            if (tempCard.isRemoved()) {
                                                tempCard.setRemoved(false);
                                                tempCard.saveChanges(true, true);
                                            }
                                        } else if (target instanceof Deposit) {
                                            Deposit tempDeposit = (Deposit) target;

                                            if (tempDeposit.isRemoved()) {
                                                tempDeposit.setRemoved(false);
                                                tempDeposit.saveChanges(true, true);
                                            }
                                        }

                                        e.getTarget().setOwnership(Ownership.AddedByUserNotOwned);
                                        e.getTarget().saveChanges();
                                        finish();
                                    }
                                });
                                messageBox.setNegativeClickHandler(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // No: keeps or sets the removed flag, so the account stays
                                        // stored but hidden, and closes the screen.
                                        FinancialAccount target = e.getTarget();

                                        if (target instanceof Card) {
                                            Card tempCard = (Card) target;

                                            if (tempCard.isRemoved() == false) {
                                                tempCard.setRemoved(true);
                                                tempCard.saveChanges(true, true);
                                            }
                                        } else if (target instanceof Deposit) {
                                            Deposit tempDeposit = (Deposit) target;

                                            if (tempDeposit.isRemoved() == false) {
                                                tempDeposit.setRemoved(true);
                                                tempDeposit.saveChanges(true, true);
                                            }
                                        }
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
        public void onConfirmException(final Transaction e, final Exception exception) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same context mapping as the execute failure, except that any type other than
                    // card or deposit is reported with the "iban" context.
                    String targetType = _cgrTargetType.getSelectedItem()
                            .getValue();

                    String context;

                    if (targetType.equals("Card")) {
                        context = "transfercc";
                    } else if (targetType.equals("Dpos")) {
                        context = "transfernft";
                    } else {
                        context = "iban";
                    }
                    _progressDialog.hide();

                    String message = ErrorMessageBuilder.build(exception,
                            R.string.message_on_transfer_failure, context);

                    MessageBox.show(TransferOnCard.this, message, MessageBox.DialogType.Default,
                            MessageBox.DialogKind.Error);
                }
            });
        }

    };

    //-- endregion Event Handlers Methods --//

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Picker results are claimed first by whichever
        // contact component recognizes them; anything left is treated as a TransferConfirm result
        // carrying the serialized transaction.
        if (resultCode == RESULT_OK) {
            if (_txtSource.canHandleIntentResult(data) || _txtTarget.canHandleIntentResult(data))
                return;

            try {
                JSONObject jsonObject = new JSONObject(
                        data.getExtras().getString("KeyNameTransaction"));
                // Rebuilds the transaction with the same event handler so the confirm callbacks
                // update this screen.
                Transaction transaction = new Transaction(jsonObject,
                        _transactionEventHandler);
                transaction.confirm();
            } catch (JSONException ex) {
            }
        }
    }

    public String getTarget() {
        // The text currently in the target field; the IBAN refresh handler sends it to IbanInfo.
        return _txtTarget.getMainContentsText();
    }

    @Override
    public void update(Observable observable, Object eventArgs) {
        // A null argument is ignored, and in that case the progress dialog is not hidden.
        if (eventArgs != null) {
            _progressDialog.hide();

            // A failure notice becomes a toast with the "common" context; a normal notice is used
            // only when its tag is an IbanInfoDto.
            if (eventArgs instanceof ChangeNotifyAvecFailure) {
                String message = ErrorMessageBuilder.build((ChangeNotifyEventArgs) eventArgs,
                        "common");
                Toast.popup(this, message);
            } else {
                if (((ChangeNotifyEventArgs) eventArgs).getTag() instanceof IbanInfoDto) {
                    IbanInfoDto ibanInfoDto = (IbanInfoDto) ((ChangeNotifyEventArgs) eventArgs)
                            .getTag();

                    populate(ibanInfoDto);
                }
            }
        }
    }

    /**
     * Chooses the dialog from the owner count. With no owners it shows an error if the bank name
     * is empty, or a dialog with the bank name and type. With several owners the names are joined;
     * with one, that single name is shown. The type line stays blank when the type is neither loan
     * nor deposit.
     */
    private void populate(IbanInfoDto ibanInfoDto) {
        StringBuilder depositOwners = new StringBuilder();
        StringBuilder dialogMsg = new StringBuilder();
        String depositOwnersList;

        if (ibanInfoDto.getUsersInfo() == null || ibanInfoDto.getUsersInfo().length == 0) {
            if (ibanInfoDto.getBankName() == null || ibanInfoDto.getBankName().length() == 0) {
                MessageBox.show(this,
                        getResources().getString(R.string.message_on_transfer_iban_no_info_error),
                        MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
            } else {
                StringBuilder msg = new StringBuilder();
                msg.append(getResources().getString(R.string.message_on_transfer_iban_bank_name));
                msg.append(" : \n");
                msg.append(ibanInfoDto.getBankName());
                msg.append("\n");
                msg.append(
                        getResources().getString(R.string.message_on_transfer_iban_iban_type));
                msg.append(" : \n");
                if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_LOAN) {
                    msg.append(getResources()
                            .getString(R.string.message_on_transfer_iban_iban_type_loan));
                } else if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_DEPOSIT) {
                    msg.append(getResources()
                            .getString(R.string.message_on_transfer_iban_iban_type_deposit));
                }
                MessageBox
                        .show(this, msg.toString(), getString(R.string.dlg_transfer_iban_info));
            }
        } else if (ibanInfoDto.getUsersInfo().length > 1) {
            for (int i = 0; i < ibanInfoDto.getUsersInfo().length; i++) {
                depositOwners.append(ibanInfoDto.getUsersInfo()[i].getFirstName());
                depositOwners.append(" ");
                depositOwners.append(ibanInfoDto.getUsersInfo()[i].getLastName());
                depositOwners.append(" , ");
            }
            // Cuts the trailing separator: owners "A B" and "C D" build "A B , C D , ", and
            // cutting at the last comma leaves "A B , C D ".
            depositOwnersList = depositOwners.toString()
                    .substring(0, depositOwners.lastIndexOf(","));
            dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban));
            dialogMsg.append(" : \n");
            dialogMsg.append(depositOwnersList.toString());
            dialogMsg.append("\n");
            dialogMsg
                    .append(getResources().getString(R.string.message_on_transfer_iban_bank_name));
            dialogMsg.append(" : \n");
            dialogMsg.append(ibanInfoDto.getBankName());
            dialogMsg.append("\n");
            dialogMsg.append(
                    getResources().getString(R.string.message_on_transfer_iban_iban_type));
            dialogMsg.append(" : \n");
            if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_LOAN) {
                dialogMsg.append(
                        getResources().getString(R.string.message_on_transfer_iban_iban_type_loan));
            } else if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_DEPOSIT) {
                dialogMsg.append(getResources()
                        .getString(R.string.message_on_transfer_iban_iban_type_deposit));
            }
            MessageBox
                    .show(this, dialogMsg.toString(), getResources().getString(R.string.dlg_transfer_iban_info));
        } else {
            depositOwners.append(ibanInfoDto.getUsersInfo()[0].getFirstName());
            depositOwners.append(" ");
            depositOwners.append(ibanInfoDto.getUsersInfo()[0].getLastName());
            depositOwnersList = depositOwners.toString();
            dialogMsg.append(getResources().getString(R.string.message_on_transfer_iban));
            dialogMsg.append(" : \n");
            dialogMsg.append(depositOwnersList.toString());
            dialogMsg.append("\n");
            dialogMsg
                    .append(getResources().getString(R.string.message_on_transfer_iban_bank_name));
            dialogMsg.append(" : \n");
            dialogMsg.append(ibanInfoDto.getBankName());
            dialogMsg.append("\n");
            dialogMsg.append(
                    getResources().getString(R.string.message_on_transfer_iban_iban_type));
            dialogMsg.append(" : \n");
            if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_LOAN) {
                dialogMsg.append(
                        getResources().getString(R.string.message_on_transfer_iban_iban_type_loan));
            } else if (IbanType.getIbanType(ibanInfoDto.getIbanType()) == IbanType.IBAN_TYPE_DEPOSIT) {
                dialogMsg.append(getResources()
                        .getString(R.string.message_on_transfer_iban_iban_type_deposit));
            }
            MessageBox
                    .show(this, dialogMsg.toString(), getResources().getString(R.string.dlg_transfer_iban_info));
        }
    }

    //-- region Validation Methods --//

    private boolean isValid() {
        // Runs the inherited validate() with the regex validators of both contact components
        // switched off. Both branches switch them back on, so a failed check does not leave them
        // disabled.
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

    private void transfer() {
        // The second validate() runs with the regex validators on, so the transfer goes ahead only
        // if the form passes both with and without them.
        if (isValid() && validate()) {

            // Creating source
            String sourceNumber = _txtSource.getValue();
            final String targetNumber = _txtTarget.getMainContentsText();
            Card temp = CardRepository.getCurrent().get(sourceNumber);

            // An unknown source number becomes a new client card flagged as removed. Its type is
            // Domestic when the first five characters equal the issuer prefix resource, and
            // Shetabic otherwise.
            if (temp == null) {
                String prefix = getResources().getString(
                        R.string.usrConfig_issuer_card_prefix);
                temp = Card.New(
                        sourceNumber,
                        (sourceNumber.substring(0, 5).equals(prefix) ?
                                CardType.Domestic :
                                CardType.Shetabic
                        ), Ownership.Client);
                temp.setRemoved(true);

                CardRepository.getCurrent().add(temp, true, false);
            }
            final Card source = temp;

            // The transaction is built only after the security dialog's click handler fires; until
            // then nothing is sent.
            CardSecurityChecker
                    .show(this, CardRepository.getCurrent().get(sourceNumber))
                    .setOnClickHandler(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Creating transaction (checking target is new or
                            // not)
                            String targetType = (_cgrTargetType.getSelectedItem())
                                    .getValue();
                            final Transaction transaction;
                            FinancialAccount target;
                            JSONObject args = null;
                            TransactionType transactionType;
                            // Card targets use TransferCCT and deposits TransferCDT. Every other
                            // type uses TransferCIT, whose execute arguments carry the target text
                            // under "IBAN"; card and deposit transfers pass null arguments.
                            if (targetType.equals("Card")) {
                                transactionType = TransactionType.TransferCCT;
                            } else if (targetType.equals("Dpos")) {
                                transactionType = TransactionType.TransferCDT;
                            } else {
                                transactionType = TransactionType.TransferCIT;
                                args = new JSONObject();
                                try {
                                    args.put("IBAN", targetNumber);
                                } catch (JSONException e) {
                                }
                            }
                            transaction = new Transaction(transactionType,
                                    _transactionEventHandler);

                            // Non-card targets, IBAN included, are looked up in the deposit
                            // repository by the target field text.
                            if (targetType.equals("Card")) {
                                target = CardRepository.getCurrent().get(
                                        targetNumber);
                            } else {
                                target = DepositRepository.getCurrent().get(
                                        targetNumber);
                            }

                            // A target not found is created with Client ownership, which
                            // onConfirmCompleted later checks before offering to save it.
                            if (target == null) {
                                if (targetType.equals("Card")) {
                                    target = Card.New(targetNumber,
                                            Ownership.Client);
                                } else {
                                    target = Deposit.New(targetNumber,
                                            Ownership.Client);
                                }
                            }

                            // The amount uses the source card's currency, the same one shown in
                            // the currency label.
                            transaction.setAmount(new Amount(_txtAmount
                                    .getNumber(), getTransferCurrency()));
                            transaction.setSource(source);
                            transaction.setTarget(target);
                            transaction.execute(args);
                        }
                    });
        }
    }

    //-- endregion Validation Methods --//

    //-- region Helper Methods --//

    public static ActivityDataExchanger getDataExchanger() {
        // Created on first use and then reused, so onResume and onCommandCompleted work on the
        // same instance.
        if (_dataExchanger == null)
            _dataExchanger = new ActivityDataExchanger();

        return _dataExchanger;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The help item exists only when shetabic transfers are off, matching the help page chosen
        // in onCreate.
        if(!shetabicKey)
            getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        int itemId = item.getItemId();
        // Help opens the help page, the action bar home button closes the screen, and other items
        // go to the base class.
        if (itemId == R.id.action_help) {
            showHelp();
        } else if (itemId == android.R.id.home) {
            finish();
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    //-- endregion Helper Methods --//
    //-- endregion Methods --//
}
