/*
 * Android screen for paying a service: the user drills through a tree of payment services down to
 * one payment profile, fills in its fields, picks a card or deposit as the source and submits.
 * Each list entry is a button whose tag holds a service or profile; clicking it runs process,
 * which pushes that entity onto _tagStack and rebuilds _formView, and Back pops the stack to
 * rebuild the level above. Submitting validates the form, stores email and phone in the Registry,
 * resolves the source and calls go, which copies field values into the profile's elements and
 * executes a Payment whose handler drives a progress dialog and opens PaymentConfirmView. When
 * that screen returns, onActivityResult rebuilds the Payment from JSON and confirms it, which then
 * opens ShopingItem. The refresh menu item reloads PaymentServiceRepository, and this activity
 * observes it to redraw the root list.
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
import android.widget.LinearLayout;

import com.telvavex.Language;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ArrowButton;
import com.telvavex.ui.gadget.ChoiceGroup;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.validation.EmptyValueValidator;
import com.telvavex.ui.validation.RegExValidator;
import com.telvavex.ui.validation.ValueLengthValidator;
import com.ixnolin.mobilebank.ActivityDataExchanger;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.ac.dialogs.CardSecurityChecker;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;

import net.gartavex.Registry;
import net.gartavex.Validator;
import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.Entity;
import net.gartavex.objectmodel.Card;
import net.gartavex.objectmodel.CardRepository;
import net.gartavex.objectmodel.CardType;
import net.gartavex.objectmodel.ContactType;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.Ownership;
import net.gartavex.objectmodel.Payment;
import net.gartavex.objectmodel.PaymentElement;
import net.gartavex.objectmodel.PaymentEventHandler;
import net.gartavex.objectmodel.PaymentProfile;
import net.gartavex.objectmodel.PaymentService;
import net.gartavex.objectmodel.PaymentServiceRepository;
import net.gartavex.objectmodel.UiAppConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity and Observer at once; as Observer it receives PaymentServiceRepository notifications
 * after a refresh started from the menu.
 */
public final class PaymentCommandView extends FormActivity implements
        Observer {

    private static final Logger logger = LoggerFactory
            .getLogger(PaymentCommandView.class);
    private LinearLayout _cardView;
    private LinearLayout _formView;
    private TextEdit _txtEmail;
    private TextEdit _txtPhoneNumber;
    private ContactComponent _txtSource;
    private ProgressDialog _progressDialog;
    /**
     * Navigation history of entities the user clicked; the top is expected to be the
     * PaymentProfile being filled in when payment code peeks it.
     */
    private Stack<Entity> _tagStack;
    /**
     * Static, so every instance and the confirm flow share one exchanger; it is created lazily by
     * getDataExchanger.
     */
    private static ActivityDataExchanger _dataExchanger;
    private ChoiceGroup _cobSourceType;

    /**
     * Stays null until onCreateOptionsMenu runs, and setRefreshVisibility does nothing while it is
     * null.
     */
    private Menu mMenu;

    /**
     * Shown when a refresh starts and hidden in update when the repository notifies.
     */
    private ProgressDialog _progressDialogForRefresh;

    /**
     * The started callbacks show the dialog directly, while the completion and exception callbacks
     * post their UI work with runOnUiThread.
     */
    private PaymentEventHandler _paymentEventHandler = new PaymentEventHandler() {

        public void onCommandStarted() {
            _progressDialog.show();
        }

        public void onCommandCompleted(final Payment e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // The payment travels as a JSON string under "KeyNameData" with request code
                    // 0; onActivityResult reads the same key back to rebuild it for confirm.
                    Intent intent = new Intent(PaymentCommandView.this, PaymentConfirmView.class);
                    intent.putExtra("KeyNameData", e.serialize().toString());
                    getDataExchanger().startActivityForResult(PaymentCommandView.this, 0, intent);
                    _progressDialog.hide();
                }
            });
        }

        public void onCommandException(final Payment e, final Exception exception) {
            runOnUiThread(new Runnable() {
                public void run() {
                    _progressDialog.hide();
                    String msg = ErrorMessageBuilder.build(exception, getResources().getString(R.string.message_on_payment_failure),"payment");
                    MessageBox.show(PaymentCommandView.this, msg, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                }
            });
        }

        public void onConfirmStarted() {
            _progressDialog.show();
        }

        public void onConfirmCompleted(final Payment e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    _progressDialog.hide();
                    // Opens the result screen for the profile's id and finishes, so Back does not
                    // return to a form that was already paid.
                    Intent intent = new Intent(PaymentCommandView.this, ShopingItem.class);
                    intent.putExtra("KeyNameCornId", e.getShopingProfile().getId());
                    startActivity(intent);
                    finish();
                }
            });
        }

        public void onConfirmException(final Payment e, final Exception exception) {
            _progressDialog.hide();
            // An "otpException" flags the payment for OTP sync and offers OK/Cancel; OK goes
            // through syncOTP back to the confirmation screen with the flagged payment.
            if ("otpException".equals(exception.getMessage())) {
                e.setSyncOtpRequired(true);
                String msg = ErrorMessageBuilder.build(exception, getResources().getString(R.string.message_on_payment_failure),"payment");
                MessageBox messageBox = MessageBox.show(PaymentCommandView.this, msg, MessageBox.DialogType.OkeyCancel, MessageBox.DialogKind.Warning);
                messageBox.setPositiveClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        syncOTP(e);
                    }
                });
            } else {
                // Any other confirm failure only shows an error, leaving the form as it is.
                runOnUiThread(new Runnable() {
                    public void run() {
                        String msg = ErrorMessageBuilder.build(exception, getResources().getString(R.string.message_on_payment_failure),"payment");
                        MessageBox.show(PaymentCommandView.this, msg, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                    }
                });
            }
        }

    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_command);
        setupActionBar();
        _formView = (LinearLayout) findViewById(R.id.formView);
        _cardView = (LinearLayout) findViewById(R.id.cardView);
        _txtSource = (ContactComponent) findViewById(R.id.txtSource);
        // Card is the source type on first display, matching what initSourceType sets up for the
        // value "Card".
        _txtSource.setComponent(ContactType.CARD, true, ContactsList.class);
        _txtSource.setPositiveButtonClickHandler(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The contact picker uses request code 1; its result is recognised by
                // _txtSource.canHandleIntentResult in onActivityResult and is not mistaken for a
                // payment result.
                Intent intent = new Intent(PaymentCommandView.this,
                        ContactsList.class);
                Bundle extras = new Bundle();
                extras.putString(
                        "CONTACT_COMP_KEY_EXTRA",
                        ContactType.CARD.getType());
                extras.putBoolean("IntentSource", true);
                extras.putString("CONTEXT_KEY","VALUE_PAYMENT");
                intent.putExtras(extras);
                startActivityForResult(intent, 1);
            }
        });
        _txtEmail = (TextEdit) findViewById(R.id.txtEmail);
        _txtPhoneNumber = (TextEdit) findViewById(R.id.txtPhoneNumber);
        _cobSourceType = (ChoiceGroup) findViewById(R.id.cobSourceType);

        _txtEmail = (TextEdit) findViewById(R.id.txtEmail);
        // Prefills email from the Registry when a non-empty value was stored, which payment() does
        // after each submission; phone number below follows the same rule.
        if (Registry.getCurrent().getValue("email") != null
                && Registry.getCurrent().getValue("email").length() > 0) {
            _txtEmail.setText(Registry.getCurrent().getValue(
                    "email"));
        }
        _txtPhoneNumber = (TextEdit) findViewById(R.id.txtPhoneNumber);
        if (Registry.getCurrent().getValue("phonenumber") != null
                && Registry.getCurrent().getValue("phonenumber").length() > 0) {
            _txtPhoneNumber.setText(Registry.getCurrent().getValue(
                    "phonenumber"));
        }

        // The card/deposit chooser is hidden unless both deposit payment and the deposit list are
        // enabled in UiAppConfig.
        if (!UiAppConfig.getCurrent()
                .isPaymentByDepositForPaymentServiceIsAvailable()
                || !UiAppConfig.getCurrent().isDepositListIsAvailable()) {
            findViewById(R.id.cobSourceType).setVisibility(View.GONE);
        }

        // Switching source type clears the entered source and rebinds the component to the
        // matching contact type.
        _cobSourceType.setItemChangedEventHandler(new ChoiceGroup.ItemChangedEventHandler() {
            @Override
            public void ItemChanged(final ChoiceGroup sender) {
                _txtSource.setMainContentText("");
                String sourceType = sender.getSelectedItem().getValue();
                initSourceType(sourceType);
            }
        });

        findViewById(R.id.btnPayment).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        payment();
                    }
                });
        // Starts at the root services with no parent, so the generic title and the refresh item
        // apply.
        populateServices(null, PaymentServiceRepository
                .getCurrent().getRootServices());

        _tagStack = new Stack<Entity>();
        // Shared by every payment step and made non-cancelable, so only the handler callbacks hide
        // it.
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setIndeterminate(true);
        _progressDialog.setMessage(getResources().getString(
                R.string.app_listviewOverlay_loading_text));
        _progressDialog.setCancelable(false);
        _progressDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialogInterface) {
                    }
                });

        _progressDialogForRefresh = new ProgressDialog(this);
        _progressDialogForRefresh.setIndeterminate(true);
        _progressDialogForRefresh.setMessage(getResources().getString(
                R.string.app_listviewOverlay_loading_text));
        _progressDialogForRefresh.setCancelable(false);
        _progressDialogForRefresh
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialogInterface) {
                    }
                });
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
        // Results handed over through the static exchanger are replayed into onActivityResult
        // here, and the flag is cleared so each one is handled only once.
        if (getDataExchanger().isWaitingForResult()) {
            onActivityResult(getDataExchanger().getRequestCode(),
                    getDataExchanger().getResultCode(),
                    getDataExchanger().getIntent());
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
        // Removes the observer added by the refresh action; until then the repository keeps a
        // reference to this activity.
        PaymentServiceRepository.getCurrent().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Back climbs one level instead of closing the screen while history remains; with an empty
     * stack the superclass handles it and true is returned. Other keys return false without
     * reaching the superclass handler.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        App.getCurrent().forceLocale();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (_tagStack.empty()) {
                super.onKeyDown(keyCode, event);
                return true;
            }
            // The popped entity decides which level is rebuilt. For example, popping a profile of
            // service B redraws B's children and profiles and pushes B back on.
            Object tag = _tagStack.pop();
            if (tag instanceof PaymentService) {
                PaymentService paymentService = (PaymentService) tag;
                // A service without a parent is a root one, so the root list is shown and the
                // history starts over.
                if (paymentService.getParent() == null) {
                    populateServices(null, PaymentServiceRepository
                            .getCurrent().getRootServices());
                    _tagStack = new Stack<Entity>();
                } else {
                    populateServices(paymentService.getParent(), paymentService
                            .getParent().getChildren());
                    _tagStack.push(paymentService.getParent());
                }
            }
            if (tag instanceof PaymentProfile) {
                PaymentProfile paymentProfile = (PaymentProfile) tag;
                populateServices(paymentProfile.getPaymentService(),
                        paymentProfile.getPaymentService().getChildren());
                _tagStack.push(paymentProfile.getPaymentService());
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // Only RESULT_OK counts. Picker results are consumed by _txtSource; any other OK result is
        // taken as the confirmation screen's answer carrying the payment JSON.
        if (resultCode == RESULT_OK) {
            if(!_txtSource.canHandleIntentResult(data)) {

                try {
                    JSONObject jsonObject = new JSONObject(data.getExtras().getString(
                            "KeyNameData"));
                    // The rebuilt Payment shares the same handler, so confirm() reports through
                    // onConfirmStarted, onConfirmCompleted or onConfirmException.
                    Payment payment = new Payment(jsonObject, _paymentEventHandler);
                    payment.confirm();
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Click target for list buttons. A service with children lists them, a service with only
     * profiles lists those, and a service with neither leaves the view unchanged but is still
     * pushed. A profile is pushed before its fields are built.
     */
    private void process(final Object data) {
        if (data != null) {
            if (data instanceof PaymentService) {
                PaymentService paymentService = (PaymentService) data;
                if (paymentService.getChildren().size() != 0) {
                    populateServices(paymentService,
                            paymentService.getChildren());
                } else if (paymentService.getPaymentProfiles().size() != 0) {
                    populateProfiles(paymentService,
                            paymentService.getPaymentProfiles());
                }
                _tagStack.push((Entity) data);
            }
            if (data instanceof PaymentProfile) {
                PaymentProfile paymentProfile = (PaymentProfile) data;
                _tagStack.push(paymentProfile);
                populateElements(paymentProfile);
            }
        }
    }

    /**
     * Child services come first, then the parent's own profiles as extra buttons. The title uses
     * the parent's name in the current language, or the generic title at root, where alone the
     * refresh item is visible.
     */
    private void populateServices(final PaymentService parentService,
                                  final ArrayList<PaymentService> services) {
        if (parentService != null) {
            setTitle(AppConfig.getLanguage() == Language.English ? parentService
                    .getEnglishName() : parentService.getPersianName());
            setRefreshVisibility(false);
        } else {
            setTitle(getResources().getString(R.string.payment_stripView_title));
            setRefreshVisibility(true);
        }
        _formView.removeAllViews();
        for (PaymentService item : services) {
            String text;
            if (AppConfig.getLanguage() == Language.English) {
                text = item.getEnglishName();
            } else {
                text = item.getPersianName();
            }
            cloneButton(text, item);
        }
        if (parentService != null) {
            for (PaymentProfile item : parentService.getPaymentProfiles()) {
                cloneButton(
                        AppConfig.getLanguage() == Language.English ? item
                                .getEnglishName() : item.getPersianName(), item);
            }
        }
        // No profile is selected at this level, so the source section stays hidden.
        _cardView.setVisibility(View.GONE);
    }

    private void setRefreshVisibility(boolean b) {
        MenuItem it;

        if (mMenu != null) {
            it = mMenu.findItem(R.id.action_refresh);
            if (it != null)
                it.setVisible(b);
        }


    }

    /**
     * Each button carries its service or profile as the view tag, and process reads that tag back
     * on click.
     */
    private void cloneButton(final String text, final Object item) {
        ArrowButton view = (ArrowButton) View.inflate(this,
                R.layout.item_payment_arrow_button, null);
        view.setText(text);
        view.setTag(item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                process(view.getTag());
            }
        });
        _formView.addView(view);
    }

    private void populateProfiles(final PaymentService parentService,
                                  final ArrayList<PaymentProfile> profiles) {
        App.getCurrent().forceLocale();
        setRefreshVisibility(false);
        setTitle(AppConfig.getLanguage() == Language.English ? parentService
                .getEnglishName() : parentService.getPersianName());
        _formView.removeAllViews();
        for (PaymentProfile item : profiles) {
            cloneButton(
                    AppConfig.getLanguage() == Language.English ? item
                            .getEnglishName() : item.getPersianName(), item);
        }
        _cardView.setVisibility(View.GONE);
    }

    /**
     * A null fixed amount gives one editable row per payment element. Otherwise a single TextEdit
     * tagged with the profile shows the decorated amount. Either way the source section becomes
     * visible.
     */
    private void populateElements(final PaymentProfile profile) {
        App.getCurrent().forceLocale();
        setRefreshVisibility(false);
        setTitle(AppConfig.getLanguage() == Language.English ? profile
                .getEnglishName() : profile.getPersianName());
        if (Validator.isNull(profile.getFixedAmount().getValue())) {
            _formView.removeAllViews();
            for (PaymentElement item : profile.getPaymentElements()) {
                _formView.addView(cloneView(item));
            }
        } else {
            _formView.removeAllViews();
            TextEdit view = (TextEdit) View.inflate(this,
                    R.layout.item_payment_text_view, null);
            view.setHintString(AppConfig.getLanguage() == Language.English ? profile
                    .getEnglishName() : profile.getPersianName());
            view.setTag(profile);
            view.setString(Decorator.decorate(profile.getFixedAmount()));
            _formView.addView(view);
        }
        _cardView.setVisibility(View.VISIBLE);

    }

    /**
     * Builds one row of the item_payment_text_edit layout: a TextEdit and three validators bound
     * to it. On focus loss the typed text is written into the element held in the tag.
     */
    private View cloneView(final PaymentElement element) {
        short defaultMinSize = -1;
        View view = View.inflate(this, R.layout.item_payment_text_edit, null);
        TextEdit txtSample = ((TextEdit) view.findViewById(R.id.txtSample));
        txtSample
                .setHintString(AppConfig.getLanguage() == Language.English ? element
                        .getEnglishName() : element.getPersianName());
        txtSample.setTag(element);
        // A max size of 0 sets no maxLength on the field; for example, 16 limits input to 16
        // characters.
        if (element.getValueMaxSize() != 0) {
            txtSample.setMaxLength(element.getValueMaxSize());
        }
        txtSample
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View view,
                                              final boolean hasFocus) {
                        if (!hasFocus) {
                            TextEdit t = (TextEdit) view;
                            PaymentElement e = (PaymentElement) t.getTag();
                            e.setValue(t.getValue());
                        }
                    }
                });
        EmptyValueValidator evvSample = ((EmptyValueValidator) view
                .findViewById(R.id.evvSample));
        ValueLengthValidator vlvSample = ((ValueLengthValidator) view
                .findViewById(R.id.vlvSample));
        RegExValidator rgxSample = ((RegExValidator) view
                .findViewById(R.id.rgxSample));
        evvSample.setEnabled(true);
        evvSample.setValidatable(txtSample);
        // a size of 0 means no length limit
        vlvSample
                .setMaxLength(element.getValueMaxSize() == 0 ? -1 : element
                        .getValueMaxSize());
        // A min size of 0 falls back to defaultMinSize of -1, so an element with min 0 and max 16
        // gives the validator min -1 and max 16.
        vlvSample
                .setMinLength(element.getValueMinSize() == 0 ? defaultMinSize
                        : element.getValueMinSize());
        vlvSample.setEnabled(true);
        vlvSample.setValidatable(txtSample);

        // The regex validator is attached but disabled, so it takes no part in validation.
        rgxSample.setEnabled(false);
        rgxSample.setValidatable(txtSample);
        return view;
    }

    /**
     * Runs the form's validate() with the source regex validator switched off, then switches it
     * back on in both branches so later passes include it again.
     */
    private boolean isValid() {
        boolean result = true;
        // the source regex validator is left out of this validation pass
        RegExValidator rgxSource = _txtSource.getInputRegExValidator();
        rgxSource.setEnabled(false);
        if (validate()) {
            rgxSource.setEnabled(true);
        } else {
            rgxSource.setEnabled(true);
            result = false;
        }
        return result;
    }

    private void payment() {
        if (isValid()) {
            // This second validate() runs with the source regex enabled, so submitting needs both
            // passes to succeed.
            if (validate()) {
                if (_txtEmail.getValue().length() > 0) {
                    Registry.getCurrent().setValue("email",
                            _txtEmail.getValue());
                }

                if (_txtPhoneNumber.getValue().length() > 0) {
                    Registry.getCurrent().setValue("phonenumber",
                            _txtPhoneNumber.getValue());
                }

                String sourceId = _txtSource.getValue();
                // The chooser value "Card" pays by card; any other value pays by deposit.
                if (_cobSourceType.getSelectedItem().getValue().equals("Card")) {
                    payByCard(sourceId);
                } else {
                    payByDeposit(sourceId);
                }
            }
        }
    }

    private void payByCard(final String card) {
        // An unknown number becomes a new Card. Its type is Domestic when the first five
        // characters equal the issuer prefix resource and Shetabic otherwise, so the entry needs
        // at least five characters for substring. It is marked removed before being added to the
        // repository.
        Card temp = CardRepository.getCurrent().get(card);

        if (temp == null) {
            String prefix = getResources().getString(
                    R.string.usrConfig_issuer_card_prefix);
            temp = Card.New(
                    card,
                    (card.substring(0, 5).equals(prefix) ? CardType.Domestic
                            : CardType.Shetabic), Ownership.Client);
            temp.setRemoved(true);
            CardRepository.getCurrent().add(temp, true, false);
        }

        final Card source = temp;
        // For a card that is not accessible, the payment starts only from the CardSecurityChecker
        // click handler; otherwise it starts at once.
        if (!source.isAccessible()) {
            CardSecurityChecker checker = CardSecurityChecker.show(this, source);
            checker.setOnClickHandler(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    go((PaymentProfile) _tagStack.peek(), source);
                }
            });
        } else {
            go((PaymentProfile) _tagStack.peek(), source);
        }
    }

    private void payByDeposit(final String deposit) {
        Deposit source = DepositRepository.getCurrent().get(deposit);

        // A deposit not in the repository, or added by the user but not owned, shows an error and
        // no payment is made.
        if (source == null
                || (source.getOwnership().equals(
                Ownership.AddedByUserNotOwned))) {
            MessageBox
                    .show(this,
                            getResources()
                                    .getString(
                                            R.string.message_on_transfer_failure_source_dpos_not_owned),
                            MessageBox.DialogType.Default,
                            MessageBox.DialogKind.Error);
            return;
        } else {
            go((PaymentProfile) _tagStack.peek(), source);
        }
    }

    /**
     * Relies on the rows built by cloneView: each child of _formView is a LinearLayout whose first
     * child is the TextEdit. Only the null fixed-amount path calls it, since in the fixed case the
     * child is a bare TextEdit.
     */
    private ArrayList<TextEdit> getValues() {
        ArrayList<TextEdit> textEdits = new ArrayList<TextEdit>();
        for (int i = 0; i < _formView.getChildCount(); i++) {
            textEdits.add((TextEdit) ((LinearLayout) _formView.getChildAt(i))
                    .getChildAt(0));
        }
        return textEdits;
    }

    /**
     * Copies the field values before building the Payment, so elements that still have focus are
     * written too; execute() then reports through the command callbacks.
     */
    private void go(final PaymentProfile paymentProfile, final Card card) {
        checkPaymentProfile(paymentProfile);
        Payment payment = new Payment(paymentProfile, _paymentEventHandler);
        payment.setCard(card);
        payment.setEmail(_txtEmail.getValue());
        payment.setPhoneNumber(_txtPhoneNumber.getValue());
        payment.execute();
    }

    private void go(final PaymentProfile paymentProfile, final Deposit deposit) {
        checkPaymentProfile(paymentProfile);
        Payment payment = new Payment(paymentProfile, _paymentEventHandler);
        payment.setDeposit(deposit);
        payment.setEmail(_txtEmail.getValue());
        payment.setPhoneNumber(_txtPhoneNumber.getValue());
        payment.execute();
    }

    /**
     * With a fixed amount the single display field holds no element values, so nothing is copied.
     */
    private void checkPaymentProfile(PaymentProfile paymentProfile) {
        if (Validator.isNull(paymentProfile.getFixedAmount().getValue())) {
            ArrayList<TextEdit> textEdits = getValues();
            for (TextEdit textEdit : textEdits) {
                PaymentElement e = (PaymentElement) textEdit.getTag();
                e.setValue(textEdit.getValue());
            }
        }
    }


    /**
     * Lazily creates the shared exchanger on first use; PaymentConfirmView's result returns
     * through it and onResume replays it.
     */
    public static ActivityDataExchanger getDataExchanger() {
        if (_dataExchanger == null) {
            _dataExchanger = new ActivityDataExchanger();
        }
        return _dataExchanger;
    }

    /**
     * Runs after a refresh. It hides the refresh dialog, then rebuilds the root list and clears
     * the history whatever the event argument is.
     */
    @Override
    public void update(final Observable observable, final Object eventArgs) {
        _progressDialogForRefresh.hide();
        if (observable instanceof  PaymentServiceRepository) {

            if (!(eventArgs instanceof ChangeNotifyAvecFailure)) {

            }

            populateServices(null, PaymentServiceRepository
                .getCurrent().getRootServices());

            _tagStack = new Stack<Entity>();

        }
    }
    /**
     * Only "Card" selects the card contact type; any other value sets up deposits. Both pickers
     * use request code 1 and the same payment context extra.
     */
    private void initSourceType(String value) {
        if (value.equals("Card")) {
            _txtSource.setComponent(ContactType.CARD, true,
                    ContactsList.class);
            _txtSource.setPositiveButtonClickHandler(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PaymentCommandView.this,
                            ContactsList.class);
                    Bundle extras = new Bundle();
                    extras.putString(
                            "CONTACT_COMP_KEY_EXTRA",
                            ContactType.CARD.getType());
                    extras.putBoolean("IntentSource", true);
                    extras.putString("CONTEXT_KEY","VALUE_PAYMENT");
                    intent.putExtras(extras);
                    startActivityForResult(intent, 1);
                }
            });
        } else {
            _txtSource.setComponent(ContactType.DEPOSIT, true,
                    ContactsList.class);
            _txtSource.setPositiveButtonClickHandler(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PaymentCommandView.this,
                            ContactsList.class);
                    Bundle extras = new Bundle();
                    extras.putString(
                        "CONTACT_COMP_KEY_EXTRA",
                        ContactType.DEPOSIT.getType());
                    extras.putBoolean("IntentSource", true);
                    extras.putString("CONTEXT_KEY","VALUE_PAYMENT");
                    intent.putExtras(extras);
                    startActivityForResult(intent, 1);
                }
            });
        }
    }
    /**
     * Reopens the confirmation screen through onCommandCompleted with the payment that now carries
     * the OTP sync flag.
     */
    private void syncOTP(Payment e) {
        _paymentEventHandler.onCommandCompleted(e);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        // Kept so setRefreshVisibility can show the refresh item only on the root list.
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean result = false;

        switch (item.getItemId() == R.id.action_refresh ? 0 : item.getItemId()) { // R ids are not constants here
            case android.R.id.home:
                finish();
                result = true;
                break;
            // Registers before calling update() so the notification reaches update().
            // java.util.Observable skips adding an observer it already holds, so repeated
            // refreshes register this activity once.
            case 0:
                _progressDialogForRefresh.show();
                PaymentServiceRepository.getCurrent().addObserver(this);
                PaymentServiceRepository.getCurrent().update();
                break;
        }

        // Refresh leaves result false, so the superclass also sees that item; only home is
        // reported as handled here.
        if (!result)
            result = super.onOptionsItemSelected(item);

        return result;

    }
}
