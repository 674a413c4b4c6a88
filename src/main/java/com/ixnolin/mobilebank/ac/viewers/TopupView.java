/*
 * Runs a mobile top-up screen. The user types a phone number, and a text watcher normalizes its
 * prefix and matches it against the operator prefixes loaded from the operator repository. On a
 * match it shows the operator logo and expands a list of checkboxes, one for each charge amount.
 * The OK button checks the input and opens a card-security screen for a result. That result builds
 * a Topup from the number, the chosen charge and the returned card data, and executes it. The
 * payment handler's callbacks then open the confirm screen, run executeConfirm when confirmed, and
 * finally open the receipt screen.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvavex.Language;
import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.CheckBox;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.gartavex.Registry;
import net.gartavex.Validator;
import net.gartavex.objectmodel.CurrencyRepository;
import net.gartavex.objectmodel.Topup;
import net.gartavex.objectmodel.TopupCharges;
import net.gartavex.objectmodel.TopupOperator;
import net.gartavex.objectmodel.TopupOperatorRepository;
import net.gartavex.objectmodel.billing.TopupPaymentEventHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TopupView extends FormActivity {
    private static final Logger logger = LoggerFactory.getLogger(TopupView.class);

    private ProgressDialog progressDialog;
    private AutoCompleteTextView txtPhoneNumber;
    private ArrayList<TopupOperator> topupOperators;
    /**
     * Index at which the next charge row is inserted. Every place that clears chargesList resets
     * it to 0, so it equals the number of rows added since the last clear.
     */
    private int chargesCounter;
    /**
     * True while chargesList holds the rows for populatedOperatorId; the watcher and the OK button
     * both branch on it.
     */
    private boolean isPopulated;
    /**
     * Index into topupOperators of the operator whose charges were last shown; -1 until the first
     * populate, and not reset when the list is cleared.
     */
    private int populatedOperatorId = -1;
    /**
     * Status codes accepted by setTxtDescriptionText.
     */
    private final byte NOT_ENTERED = 0, WRONG = 1, RIGHT = 2;
    private LinearLayout chargesList;
    private ImageView imgOperatorLogo;
    private TextView txtDescription;

    /**
     * Request codes that onActivityResult uses to tell the card-security screen apart from the
     * confirm screen.
     */
    private final int REQUEST_TOPUP = 1;
    /**
     * Set by the OK click from the checked row's tag, and read later when the card screen returns.
     */
    private BigDecimal selectedCharge;
    /**
     * Created when the card screen returns; the confirm result calls executeConfirm on this same
     * instance, so it must already be set by then.
     */
    private Topup topup;
    private final int CONFIRM_TOPUP = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_topup);
        _helpContentId = R.raw.pag_topup;
        setupActionBar();
        // Must run after setContentView, because init looks up views by id.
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

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The card screen returns its data as a string array under "KeyNameData". Topup.execute
        // then reports its progress to topupPaymentEventHandler.
        if (requestCode == REQUEST_TOPUP) {
            if (resultCode == RESULT_OK) {
                Bundle param = data.getExtras();
                if (param.containsKey("KeyNameData")) {
                    String[] cardParam = param.getStringArray("KeyNameData");
                    this.topup = new Topup(this.txtPhoneNumber.getValue(), this.selectedCharge,
                            cardParam, this.topupPaymentEventHandler);
                    this.topup.execute();
                }
            }
        } else if (requestCode == CONFIRM_TOPUP) {
            if (resultCode == RESULT_OK) {
                this.topup.executeConfirm();
            }
        }
    }

    /**
     * Runs on every edit: normalizes the text with correctPrefix and brings the charge list, logo
     * and status text in line with the operator the prefix matches. For example, typing "912..."
     * is normalized to "0912..." and populates the charges of the first operator with a matching
     * prefix.
     */
    private TextWatcher phoneNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String prefix = correctPrefix(s.toString());

            // The list shows a different operator than the one now matched, so it is cleared; the
            // next block then repopulates it for the new operator.
            if (TopupView.this.isPopulated && checkPrefix(prefix)
                    && getOperatorId(prefix) != TopupView.this.populatedOperatorId) {
                TopupView.this.chargesList.removeAllViews();
                TopupView.this.isPopulated = false;
                TopupView.this.chargesCounter = 0;
            }
            if (!TopupView.this.isPopulated) {
                if (checkPrefix(prefix)) {
                    populate(getOperatorId(prefix));
                    setOperatorLogo(getOperatorId(prefix));
                    TopupView.this.isPopulated = true;
                    setTxtDescriptionText(RIGHT);
                } else
                    setTxtDescriptionText(WRONG);
            }

            // No operator matches any more: reset the logo to the filler image and drop the shown
            // charges.
            if (!checkPrefix(prefix) && TopupView.this.isPopulated) {
                setOperatorLogo(-1);
                setTxtDescriptionText(WRONG);
                TopupView.this.chargesList.removeAllViews();
                TopupView.this.isPopulated = false;
                TopupView.this.chargesCounter = 0;
            }

            // A two-character normalized entry that matched an operator is treated as not yet
            // entered. The logo for that operator stays, but the list is cleared, so it will be
            // repopulated on the next edit.
            if (prefix.length() == 2 && TopupView.this.isPopulated) {
                setOperatorLogo(getOperatorId(prefix));
                setTxtDescriptionText(NOT_ENTERED);
                if (TopupView.this.isPopulated) {
                    TopupView.this.chargesList.removeAllViews();
                    TopupView.this.isPopulated = false;
                    TopupView.this.chargesCounter = 0;
                }
            }

            // Fewer than two characters always ends with the not-entered message, overriding a
            // WRONG status set above.
            if (prefix.length() < 2)
                setTxtDescriptionText(NOT_ENTERED);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Checks in order: the field is not empty, the inherited validate() passes, an operator is
     * matched, and a charge is checked. Only then is the card screen started.
     */
    private View.OnClickListener btnOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txtPhoneNumber.getValue() == null || txtPhoneNumber.getValue().length() == 0) {
                MessageBox.show(TopupView.this, getString(R.string.act_topup_no_phone_number_message), MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                return;
            }

            if (validate() == false)
                return;

            if (TopupView.this.isPopulated) {
                selectedCharge = null;
                // If several rows were checked, the last one wins. The cast and the tag read
                // assume the inflated row's root view is the checkbox that addElementView tags
                // with the raw amount.
                for (int i = 0; chargesList.getChildCount() > i; i++) {
                    View view = chargesList.getChildAt(i);
                    if (((CheckBox) view).isChecked())
                        selectedCharge = new BigDecimal((String) chargesList.getChildAt(i).getTag());
                }
                if (selectedCharge == null)
                    MessageBox.show(TopupView.this, getString(R.string.act_topup_no_charges_selected), MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                else {
                    Intent intent = new Intent(TopupView.this, PaymentCardSecurityChecker.class);
                    startActivityForResult(intent, REQUEST_TOPUP);
                }
            } else
                MessageBox.show(TopupView.this, getString(R.string.act_topup_invalid_phone_number), MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
        }
    };

    private void init() {
        // Not cancelable by the user; the handler's started callbacks show it and their completion
        // or exception callbacks hide it.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(getResources().getString(R.string.app_listviewOverlay_loading_text));

        // Every operator id used in this class is an index into this list.
        this.topupOperators = TopupOperatorRepository.getCurrent().toArray();
        this.imgOperatorLogo = (ImageView) findViewById(R.id.imgOperatorLogo);
        this.txtDescription = (TextView) findViewById(R.id.txtDescription);
        this.chargesList = (LinearLayout) findViewById(R.id.topupChargesList);
        this.txtPhoneNumber = (AutoCompleteTextView) findViewById(R.id.txtPhoneNumber);

        // Restores the number saved under "topuplastphonenumber" only when the field is empty.
        // This happens before the watcher is attached, so firstTimeCheck does the initial matching
        // instead.
        if (Registry.getCurrent().getValue("topuplastphonenumber") != null)
            if (TopupView.this.txtPhoneNumber.getValue() == null || TopupView.this.txtPhoneNumber.getValue().length() == 0)
                this.txtPhoneNumber.setString(Registry.getCurrent().getValue("topuplastphonenumber"));

        this.txtPhoneNumber.addTextChangedListener(phoneNumberTextWatcher);

        View btnOk = findViewById(R.id.btnOK);
        btnOk.setOnClickListener(btnOkClickListener);

        firstTimeCheck();
        if (AppConfig.getLanguage().equals(Language.English))
            txtDescription.setGravity(Gravity.LEFT);

    }

    /**
     * Callers clear chargesList and reset chargesCounter first, since rows are inserted at
     * chargesCounter and appended for each charge.
     */
    private void populate(int operatorId) {
        this.populatedOperatorId = operatorId;
        for (TopupCharges item : this.topupOperators.get(operatorId).getCharges())
            addElementView(item.getAmount().toString());

        this.expand(this.chargesList);
    }

    private static final int MY_PERMISSIONS_REQUEST_PHONE = 1;

    /**
     * Fills the field with the SIM line number. If READ_PHONE_STATE is not yet granted, it
     * requests the permission instead, and onRequestPermissionsResult does the fill using the same
     * request code.
     */
    private void devicePhoneNumber() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_PHONE);
        } else {
            TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager) this.
                    getSystemService(Context.TELEPHONY_SERVICE);

            this.txtPhoneNumber.setString(mTelephonyMgr.getLine1Number());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_PHONE: {
                // Only the first result is checked, because the request asks for a single
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    TelephonyManager mTelephonyMgr;
                    mTelephonyMgr = (TelephonyManager) this.
                            getSystemService(Context.TELEPHONY_SERVICE);

                    this.txtPhoneNumber.setString(mTelephonyMgr.getLine1Number());
                }
                return;
            }
        }
    }

    /**
     * Skips null or empty amounts. The label is the amount formatted by Decorator with the
     * currency keyed "IRR", while the tag keeps the raw string so the OK click can rebuild a
     * BigDecimal from it.
     */
    private void addElementView(String title) {
        if (!Validator.isNullOrEmpty(title)) {
            View view = getLayoutInflater().inflate(R.layout.element_topup_charge_item, null);
            CheckBox item = (CheckBox) view.findViewById(R.id.cbxTopupCharge);
            item.setOnCheckedChangeListener(this.cbxChargesCheckedChangeListener);
            item.setString(Decorator.decorate(new BigDecimal(title), CurrencyRepository.getCurrent().get("IRR")));
            item.setTag(title);

            this.chargesList.addView(view, this.chargesCounter);
            this.chargesCounter++;

        }
    }

    /**
     * When a box becomes checked, every row is unchecked and the clicked box is checked again,
     * leaving it the checked one. Unchecking a box does nothing here.
     */
    private CompoundButton.OnCheckedChangeListener cbxChargesCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            for (int i = 0; chargesList.getChildCount() > i; i++) {
                if (isChecked) {
                    ((CheckBox) chargesList.getChildAt(i)).setChecked(false);
                    buttonView.setChecked(true);
                }
            }
        }
    };

    /**
     * True when the text starts with any prefix of any operator. For example, "0912345" matches an
     * operator whose prefix list holds "0912".
     */
    private boolean checkPrefix(String prefix) {
        for (TopupOperator item : this.topupOperators) {
            for (String operatorPrefix : item.getOperatorPrefix()) {
                if (prefix.startsWith(operatorPrefix))
                    return true;
            }
        }
        return false;
    }

    /**
     * Cuts the leading part according to the number's format: 7 characters after "0098", 6 after
     * "+98", 4 after "09", 3 after "0". Any other text is returned unchanged. For example,
     * "09121234567" gives "0912".
     */
    private String getPrefix(String prefix) {
        if (prefix != null && prefix.length() > 0) {
            if (prefix.startsWith("0098"))
                return prefix.substring(0, 7);
            if (prefix.startsWith("+98"))
                return prefix.substring(0, 6);
            if (prefix.startsWith("09"))
                return prefix.substring(0, 4);
            if (prefix.startsWith("0"))
                return prefix.substring(0, 3);
        }
        return prefix;
    }

    /**
     * Scans operators and prefixes in the same order as checkPrefix, so it returns -1 exactly when
     * checkPrefix is false, and otherwise the list index of the first matching operator.
     */
    private int getOperatorId(String prefix) {
        for (TopupOperator item : this.topupOperators) {
            for (String operatorPrefix : item.getOperatorPrefix()) {
                if (prefix.startsWith(operatorPrefix)){
                    return topupOperators.indexOf(item);
                }
            }
        }
        return -1;
    }

    /**
     * Matches a restored number once at startup, but only when it is longer than 4 characters;
     * shorter text shows the not-entered message.
     */
    private void firstTimeCheck() {
        if (this.txtPhoneNumber.getValue().length() > 4) {
            String prefix = getPrefix(this.txtPhoneNumber.getValue());
            prefix = correctPrefix(prefix);
            if (checkPrefix(prefix)) {
                setTxtDescriptionText(RIGHT);
                setOperatorLogo(getOperatorId(prefix));
                populate(getOperatorId(prefix));
                this.isPopulated = true;
            } else
                setTxtDescriptionText(WRONG);
        } else
            setTxtDescriptionText(NOT_ENTERED);

    }

    /**
     * Removes a leading "0098" or "+98" country code, then turns a leading "9" into "09". For
     * example, "+989121234567" becomes "9121234567", then "09121234567". The plus sign is escaped
     * because replaceFirst takes a regular expression.
     */
    private String correctPrefix(String prefix) {
        if (prefix.startsWith("0098")) {
            prefix = prefix.replaceFirst("0098", "");
            correctPrefix(prefix);
        }
        if (prefix.startsWith("+98")) {
            prefix = prefix.replaceFirst("\\+98", "");
            correctPrefix(prefix);
        }
        if (prefix.startsWith("9")) {
            prefix = prefix.replaceFirst("9", "09");
            correctPrefix(prefix);
        }

        return prefix;
    }

    /**
     * -1 gives the filler image. Otherwise the operator's foreign title is compared against four
     * fixed strings, and any other title also falls back to the filler.
     */
    private void setOperatorLogo(int operatorId) {
        if (operatorId == -1)
            this.imgOperatorLogo.setImageResource(R.drawable.topup_logo_filler);
        else {
            TopupOperator t = this.topupOperators.get(operatorId);
            if (t.getOperatorForeignTitle().equals("HamrahAval"))
                this.imgOperatorLogo.setImageResource(R.drawable.topup_hamrahaval_logo);
            else if (t.getOperatorForeignTitle().equals("Irancell"))
                this.imgOperatorLogo.setImageResource(R.drawable.topup_irancell_logo);
            else if (t.getOperatorForeignTitle().equals("Rightel"))
                this.imgOperatorLogo.setImageResource(R.drawable.topup_rightel_logo);
            else if (t.getOperatorForeignTitle().equals("Taliya"))
                this.imgOperatorLogo.setImageResource(R.drawable.topup_talya_logo);
            else
                this.imgOperatorLogo.setImageResource(R.drawable.topup_logo_filler);
        }
    }

    /**
     * Any byte other than the three codes leaves the text unchanged.
     */
    private void setTxtDescriptionText(byte status) {
        switch (status) {
            case NOT_ENTERED:
                this.txtDescription.setString(R.string.act_topup_empty_phone_number_message);
                break;
            case WRONG:
                this.txtDescription.setString(R.string.act_topup_wrong_phone_number_message);
                break;
            case RIGHT:
                this.txtDescription.setString(R.string.act_topup_view_charges);
                break;
        }
    }

    /**
     * Measures the view at the parent's exact width, or unspecified before layout, then grows its
     * height from 0 to the measured height. On the last frame the height is set to WRAP_CONTENT so
     * it follows later content. The duration is the height in density-independent pixels used as
     * milliseconds: 300 px at density 2.0 gives 150 ms.
     */
    private void expand(final View view) {
        int parentWidth = ((View) view.getParent()).getWidth();
        view.measure(parentWidth > 0 ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int viewMeasuredHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (viewMeasuredHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration((int) (viewMeasuredHeight / view.getContext().getResources().getDisplayMetrics().density));

        view.startAnimation(animation);
    }

    /**
     * The completed and exception callbacks post their work with runOnUiThread before touching
     * views. The started callbacks show the dialog directly.
     */
    private TopupPaymentEventHandler topupPaymentEventHandler = new TopupPaymentEventHandler() {
        @Override
        public void onCommandStarted() {
            TopupView.this.progressDialog.show();
        }
        @Override
        public void onCommandCompleted(final Topup topup) {
            TopupView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(TopupView.this, TopupConfirmView.class);
                    // The serialized topup travels under the same "KeyNameData" key. Its result
                    // comes back as CONFIRM_TOPUP.
                    intent.putExtra("KeyNameData", topup.serialize().toString());
                    TopupView.this.startActivityForResult(intent, CONFIRM_TOPUP);
                    TopupView.this.progressDialog.hide();
                }
            });
        }
        @Override
        public void onCommandException(final Topup topup, final Exception e) {

            TopupView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TopupView.this.progressDialog.hide();
                    // Builds the shown text from the exception, with the payment-failure string as
                    // the default and "topup" as the context.
                    String msg = ErrorMessageBuilder.build(e,getResources().getString(R.string.message_on_payment_failure),"topup");
                    MessageBox.show(TopupView.this, msg, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                }
            });
        }
        @Override
        public void onConfirmStarted() {
            TopupView.this.progressDialog.show();
        }
        @Override
        public void onConfirmCompleted(final Topup topup) {
            TopupView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The receipt is started without a result, so this screen stays underneath it.
                    Intent intent = new Intent(TopupView.this, TopupReceiptView.class);
                    intent.putExtra("KeyNameData", topup.serialize().toString());
                    startActivity(intent);
                    TopupView.this.progressDialog.hide();
                }
            });
        }

        @Override
        public void onConfirmException(final Topup topup, final Exception e) {

            TopupView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TopupView.this.progressDialog.hide();
                    String msg = ErrorMessageBuilder.build(e,getResources().getString(R.string.message_on_payment_failure),"topup");
                    MessageBox.show(TopupView.this, msg, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                }
            });
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    /**
     * The help item calls showHelp, Home finishes the screen, and every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        final int id = item.getItemId();
        if (id == R.id.action_help) {
            showHelp();
        } else if (id == android.R.id.home) {
            finish();
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
}
