/*
 * Collects a card's PIN, plus the CVV and expiry month when configuration requires them, for a
 * card number picked through the source contact component, and returns them to the caller. init
 * wires the views: the source picker opens the contacts list, and the expiry button opens a date
 * chooser that stores a YYMM tag. The positive button validates the input, looks up or creates the
 * card in the card repository and writes the secrets onto it. It then finishes with a four-element
 * string array as the result. swapButtons must run after setContentView, because it reorders
 * buttons from that layout.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.ContactComponent;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.choosers.DateChooser;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import java.text.DecimalFormat;

import net.gartavex.objectmodel.Card;
import net.gartavex.objectmodel.CardRepository;
import net.gartavex.objectmodel.CardType;
import net.gartavex.objectmodel.ContactType;
import net.gartavex.objectmodel.Ownership;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaymentCardSecurityChecker extends FormActivity {
	
	private final static Logger logger = LoggerFactory.getLogger(PaymentCardSecurityChecker.class);
	private TextEdit pin;
	private Button expDate;
	private TextEdit cvv;
    private ContactComponent source;
    /**
     * Set only when the positive button succeeds, and read by getCardInfo right after.
     */
    private Card card;

	//region Activity Overrides
	@Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_card_checker);
		setupActionBar();
		swapButtons();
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
	//endregion

    private void init(){
		pin = (TextEdit)findViewById(R.id.txtPin);
		cvv = (TextEdit)findViewById(R.id.txtCvv);
		expDate = (Button)findViewById(R.id.bnExpiresAt);
        source = (ContactComponent)findViewById(R.id.contactComponentSource);
		// When false, the CVV and expiry views are hidden and their values are never copied onto
		// the card.
		final boolean expiresAtRequired = getResources().getBoolean(R.bool.usrConfig_cardSecurity_expiresAtAvecCVV_required);
		if(!expiresAtRequired){
			cvv.setVisibility(View.GONE);
			expDate.setVisibility(View.GONE);
		}
		setInputScope(pin);
		setInputScope(cvv);
        source.setComponent(ContactType.CARD, true, ContactsList.class);
        source.setPositiveButtonClickHandler(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentCardSecurityChecker.this, ContactsList.class);
                Bundle bundle = new Bundle();
                // The contacts list is told the component's contact type, whether it acts as a
                // source, and that the caller is the payment flow.
                bundle.putString("CONTACT_COMP_KEY_EXTRA", source.getContactType().getType());
                bundle.putBoolean("IntentSource", source.IsSourceType());
                bundle.putString("CONTEXT_KEY", "VALUE_PAYMENT");
                intent.putExtras(bundle);
                // Request code 1 identifies this pick when the result comes back in
                // onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        expDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    final DateChooser dateChooser = DateChooser.show(PaymentCardSecurityChecker.this, true);
                    dateChooser.setPositiveClickHandler(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            expDate.setString(dateChooser.asStringShort());
                            // The tag is the year's last two digits followed by a zero-padded
                            // month, so a month of 7 ends in "07", giving YYMM form.
                            String ex = String.valueOf(dateChooser.getYear()).substring(2) + new DecimalFormat("00").format(dateChooser.getMonth());
                            expDate.setTag(ex);

                        }
                    });
            }
        });

        Button btnPositive = (Button) findViewById(R.id.DialogPositiveButton);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (validate()){
					// The entered card number is the repository lookup key.
					card = CardRepository.getCurrent().get(source.getValue());
					if(card == null){
						//create virtual card
						String domesticPrefix = getResources().getString(R.string.usrConfig_issuer_card_prefix);
						// A number whose first five characters equal the configured issuer prefix
						// is Domestic; any other is Shetabic.
						CardType cardType = source.getValue().substring(0, 5).equals(domesticPrefix)?  CardType.Domestic: CardType.Shetabic;
						card = Card.New(source.getValue(), cardType, Ownership.Client);
						// The new card is flagged removed and then added to the repository, so the
						// PIN and other values can be set on it below.
						card.setRemoved(true);
						CardRepository.getCurrent().add(card, true, false);
					}
					card.setPIN(pin.getValue());
					if(expiresAtRequired){
						card.setCVV(cvv.getValue());
						// The tag is the YYMM string set by the date chooser's positive handler.
						card.setExpiresAt(expDate.getTag().toString());
					}
                	Intent returnIntent = new Intent();
                	returnIntent.putExtra("KeyNameData", getCardInfo());
                	setResult(RESULT_OK, returnIntent);
                	// Finishing with RESULT_OK hands the array from getCardInfo to the caller.
                	finish();
				}
			}
		});
		Button btnNegative = (Button) findViewById(R.id.DialogNegativeButton);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Finishing without setResult leaves the caller with the default canceled result.
            	finish();
            }
        });
    }
    
    private void setInputScope(TextEdit textEdit){
        // The phone input class brings up a numeric keypad, and the password transformation masks
        // what is typed.
        textEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        textEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    
    private String[] getCardInfo(){
		// The receiver reads these by index, so the order PAN, manipulated PIN, CVV, expiry must
		// be kept; when CVV and expiry are not required they hold whatever the card already had.
		String[] result = new String[4];
		result[0] = card.getPAN();
		result[1] = card.getManipulatedPIN();
		result[2] = card.getCVV();
		result[3] = card.getExpiresAt();
		return result;
    }
    
    private void swapButtons(){
        // On API level 16 and below, the two dialog buttons are shown in reversed order.
        if(Build.VERSION.SDK_INT <= 16) {
        	// find the layout
        	LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.DialogButtonLayout);
        	
        	// get the buttons and remove them
        	View button1 = buttonLayout.getChildAt(0);
        	View button2 = buttonLayout.getChildAt(1);
        	// Only the first two children are put back, so the layout is expected to hold exactly
        	// these two buttons.
        	buttonLayout.removeAllViews();
        	
        	//Re-add buttons in reversed order
        	buttonLayout.addView(button2);
        	buttonLayout.addView(button1);
        }
    }

    //region BackButton
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
	     // The action bar's home arrow closes the screen like the negative button does.
	     if (item.getItemId() == android.R.id.home) {
	         finish();
	      }
	     else{
	        result = super.onOptionsItemSelected(item);
	     }
	   return result;
	}
	//endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The short-circuit passes data to the source component only when the picker returned
        // RESULT_OK, keeping canceled results, which may carry null data, away from it.
        if (resultCode == RESULT_OK && source.canHandleIntentResult(data)) {
        }
    }
}
