/*
 * Shows a confirmation screen for a transfer by parsing a JSON-serialized Transaction from the
 * launching intent, filling the source, target and amount rows, and showing only the PIN, OTP,
 * second OTP, ticket and payment-id inputs that the transaction requires. On OK, the validated
 * inputs are written back into that same transaction, which is serialized into the result intent
 * and handed to the data exchanger chosen by the caller-id extra. Cancel hands that exchanger only
 * a cancelled result code. onCreate must parse the transaction before setPageTitle, setLableText
 * or the click handlers run, because each of them reads it.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.validation.EmptyValueValidator;
import com.ixnolin.mobilebank.ActivityDataExchanger;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ViewHelper;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.objectmodel.Transaction;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This activity is main gui of payment kernel objects which are common 
 * between NFT, ACH, RTG, SOT and card transfers. This activity receives the main
 * transaction object from the caller (which determined in the extra 
 * related field) and if the transaction has any second OTP field, 
 * the activity provide this field, otherwise it don't provide this 
 * field on screen. This activity return the same main transaction 
 * object however, the fields which entered from the screen has been 
 * set (that means the caller will be able to deserialize it).
 */
public final class TransferConfirm extends FormActivity {

    //=====================================================================
    // 
    // section: Fields
    //
    
    private static final Logger logger = LoggerFactory.getLogger(TransferConfirm.class);
    
    /**
     * Parsed once in onCreate and shared by the title, label and click-handler code; the OK
     * handler mutates it in place and then reserializes it.
     */
    private Transaction _transaction;
    /**
     * Names the launching transfer screen; getExchanger compares it against "NFT", "ACH", "RTG",
     * "SOT" and "CNT" to decide where the result goes.
     */
    private String _callerId;
    
    {
        // Starts non-null so the equals calls in getExchanger can run even if onCreate never
        // assigns it.
        _callerId = "";
    }

    //=====================================================================
    // 
    // section: Life cycle
    //
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);

        // The layout has to be inflated before setupActionBar and every findViewById call below.
        setContentView(R.layout.act_transfer_confirm);
        setupActionBar();
        
        // Only a JSONException is caught here; on that path the activity finishes without passing
        // any result through an exchanger.
        try {
            String transaction = getIntent().getExtras().get("KeyNameTransaction").toString();
            _callerId = getIntent().getExtras().get("KeyNameCallerId").toString();
            _transaction = new Transaction(new JSONObject(transaction), null);
            // Runs inside the try, after parsing, because the title depends on the transaction
            // type.
            setPageTitle();
        }
        catch(JSONException ex) {
            finish();
            // Returning stops the rest of onCreate, which would otherwise read the unparsed
            // transaction.
            return;
        }

        ViewHelper.RightToLeft.apply((LinearLayout)findViewById(R.id.buttonLayout));
        
        // Data show section
        setLableText();
        ((LableValue)findViewById(R.id.aaTargetName)).setValue(_transaction.getTarget().getTag().toString());
        String amount = Decorator.decorate(_transaction.getAmount());
        ((LableValue)findViewById(R.id.aaAmount)).setValue(amount);
        
        // Collect confirm arg fields
        final TextEdit txtSecurityKeyA = (TextEdit)findViewById(R.id.txtSecurityKeyA); 
        final TextEdit txtSecurityKeyB = (TextEdit)findViewById(R.id.txtSecurityKeyB);
        final TextEdit txtSecurityKeyB_2 = (TextEdit)findViewById(R.id.txtSecurityKeyB_2);
        final TextEdit txtSecurityKeyC = (TextEdit)findViewById(R.id.txtSecurityKeyC);
        final TextEdit txtSecurityKeyD = (TextEdit)findViewById(R.id.txtSecurityKeyD);

        // Collect fields' validators
        final EmptyValueValidator evvSecurityKeyA = (EmptyValueValidator)findViewById(R.id.evvSecurityKeyA);
        final EmptyValueValidator evvSecurityKeyB = (EmptyValueValidator)findViewById(R.id.evvSecurityKeyB);
        final EmptyValueValidator evvSecurityKeyB_2 = (EmptyValueValidator)findViewById(R.id.evvSecurityKeyB_2);
        final EmptyValueValidator evvSecurityKeyC = (EmptyValueValidator)findViewById(R.id.evvSecurityKeyC);
        final EmptyValueValidator evvSecurityKeyD = (EmptyValueValidator)findViewById(R.id.evvSecurityKeyD);

        // Show/Hide fields according to the transaction's confirmation arguments
        txtSecurityKeyA.setVisibility(
                (_transaction.getConfirmationArgs().isPinRequired()) ? View.VISIBLE : View.GONE );
        txtSecurityKeyB.setVisibility(
                (_transaction.getConfirmationArgs().isOtpRequired()) ? View.VISIBLE : View.GONE );
        // Unlike the other inputs, this one becomes INVISIBLE rather than GONE when it is not
        // needed, so it still takes up its layout space.
        txtSecurityKeyB_2.setVisibility(
                (_transaction.isSyncOtpRequired()) ? View.VISIBLE : View.INVISIBLE );
        txtSecurityKeyC.setVisibility(
                (_transaction.getConfirmationArgs().isTicketRequired()) ? View.VISIBLE : View.GONE );
        txtSecurityKeyD.setVisibility(
                (_transaction.getConfirmationArgs().isPaymentIdRequired()) ? View.VISIBLE : View.GONE );

        // Enable/Disable validators according to the transaction's confirmation arguments
        evvSecurityKeyA.setEnabled(_transaction.getConfirmationArgs().isPinRequired());
        // Each validator is enabled under the same condition that makes its field visible, so
        // validation follows what the screen shows.
        evvSecurityKeyB.setEnabled(_transaction.getConfirmationArgs().isOtpRequired());
        evvSecurityKeyB_2.setEnabled(_transaction.isSyncOtpRequired());
        evvSecurityKeyC.setEnabled(_transaction.getConfirmationArgs().isTicketRequired());
        evvSecurityKeyD.setEnabled(_transaction.getConfirmationArgs().isPaymentIdRequired());

        // In sync-OTP mode the two OTP fields get separate first-pass and second-pass hints and
        // error messages, so the user can tell the two entries apart.
        if(_transaction.isSyncOtpRequired()) {
            // Change label hint & validator error
            txtSecurityKeyB.setHint(getResources().getString(R.string.act_otp_sync_hint_pass_1));
            txtSecurityKeyB_2.setHint(getResources().getString(R.string.act_otp_sync_hint_pass_2));
            evvSecurityKeyB.setErrorMessage(getResources().getString(R.string.act_otp_sync_pass_1));
            evvSecurityKeyB_2.setErrorMessage(getResources().getString(R.string.act_otp_sync_pass_2));
        }
        
        // Register dialog button Listener
        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
                // Nothing is written to the transaction and no result is produced unless
                // validate() passes.
                if(validate()) {
                    // All four values are copied whether or not their fields are visible, so a
                    // hidden field passes on whatever its TextEdit holds.
                    _transaction.getConfirmationArgs().setPin(txtSecurityKeyA.getValue());
                    _transaction.getConfirmationArgs().setOtp(txtSecurityKeyB.getValue());
                    _transaction.getConfirmationArgs().setTicket(txtSecurityKeyC.getValue());
                    _transaction.getConfirmationArgs().setPaymentId(txtSecurityKeyD.getValue());
                    // The second OTP is stored only in sync mode, which matches when its field is
                    // shown and validated.
                    if(_transaction.isSyncOtpRequired())
                        _transaction.setSecondOTP(txtSecurityKeyB_2.getValue());
                        
                    Intent intent = new Intent();
                    // The result uses the same extra key as the input, so the caller can
                    // deserialize it the same way it built it.
                    intent.putExtra("KeyNameTransaction", _transaction.serialize().toString());
                    // The result is passed to the caller's exchanger, which getExchanger picks
                    // from the caller id, rather than to this activity's own setResult.
                    getExchanger().setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
                // Cancelling sets only a result code and attaches no intent, so the caller
                // receives no transaction back.
                getExchanger().setResultCode(RESULT_CANCELED);
                finish();
            }
        });
    }
    
    /**
     * Each lifecycle override below only logs the event and then delegates to the superclass.
     */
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

    //=====================================================================
    // 
    // section: Other methods
    //
    
    // Data show section
    private void setPageTitle()
    {
        // The title is chosen from the transaction type. For example, TransferCCT, TransferCDT and
        // TransferCIT all get the card-transfer title, while any unlisted type keeps the default
        // title.
        switch (_transaction.getType()) {
            case TransferSOT:
                setTitle(getResources().getString(R.string.transferConfirm_title_SO));
                break;
            case TransferNFT:
                setTitle(getResources().getString(R.string.transferConfirm_title_Normal));
                break;
            case TransferACH:
                setTitle(getResources().getString(R.string.transferConfirm_title_ACH));
                break;
            case TransferRTG:
                setTitle(getResources().getString(R.string.transferConfirm_title_RTGS));
                break;
            case TransferCCT:
            case TransferCDT:
            case TransferCIT:
                setTitle(getResources().getString(R.string.transferConfirm_title_CNT));
                break;
            default:
                break;
        }

    }

    private void setLableText()
    {
        // Both label rows are looked up once so the switch can relabel them and the lines after it
        // can fill their values.
        LableValue source = (LableValue)findViewById(R.id.aaSource);
        LableValue target = (LableValue)findViewById(R.id.aaTargetNumber);
        
        switch (_transaction.getType()) {
            case TransferSOT:
            case TransferNFT:
                source.setLable(getResources().getString(R.string.act_fundtransfer_tv_source));
                target.setLable(getResources().getString(R.string.incomingEvent_Target));
                break;
            case TransferACH:
            case TransferRTG:
                // For ACH and RTG the target-name row is hidden. onCreate still sets its value
                // after this call returns, but the row simply stays off screen.
                findViewById(R.id.aaTargetName).setVisibility(View.GONE);
                target.setLable(getResources().getString(R.string.frm_transfer_ach_rtg_target_number));
                source.setLable(getResources().getString(R.string.act_fundtransfer_tv_source));
                break;
            default:
                break;
        }
        // Source and target numbers are filled for every type, including types that fall through
        // to the default case and keep the labels from the layout.
        source.setValue(_transaction.getSource().getNumber());
        target.setValue(_transaction.getTarget().getNumber());
    }
    
    //=====================================================================
    // 
    // section: Overrides
    //
        
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        
        switch (item.getItemId()) {
            // The action-bar home button finishes the activity without setting any result through
            // an exchanger, unlike the Cancel button.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                // Any other menu item is left to the superclass, and its return value is passed on
                // unchanged.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Maps the caller id to the matching screen's static exchanger; for example, "ACH" selects
     * TransferDposACH's exchanger and "CNT" selects TransferOnCard's, while an id matching none of
     * the five yields null.
     */
    private ActivityDataExchanger getExchanger() {
        ActivityDataExchanger exchanger = 
            _callerId.equals("NFT") ? TransferDposNFT.getDataExchanger() : 
                (_callerId.equals("ACH") ? TransferDposACH.getDataExchanger() :
                    (_callerId.equals("RTG") ? TransferDposRTG.getDataExchanger() :
                        (_callerId.equals("SOT") ? TransferDposSOT.getDataExchanger() :
                            (_callerId.equals("CNT") ? TransferOnCard.getDataExchanger() : null))));
        return exchanger;
    }
}
