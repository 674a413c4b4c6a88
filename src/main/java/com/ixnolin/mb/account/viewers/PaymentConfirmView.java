/*
 * Shows a payment for the user to confirm before it goes ahead. onCreate reads a JSON payment from
 * the intent extra "KeyNameData", rebuilds a PaymentRequest from it, and closes the screen if the
 * JSON does not parse. It then fills the payee, amount and card rows from that request. Last, it
 * hands this activity to the confirm and cancel listeners.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import app.payment.PaymentProfile;
import app.payment.PaymentRequest;
import com.telvavex.Language;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.CurrencyFormatter;
import com.telvavex.ui.LayoutMirror;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentConfirmView extends FormActivity {

	/**
	 * Request rebuilt from the intent JSON in onCreate; null until then, and still null when
	 * parsing fails.
	 */
	PaymentRequest paymentData;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.paymentConfirmView);
		
		setupFooter();
		
		try {
			String payment = getIntent().getExtras().get(
					"KeyNameData").toString();

			// The second constructor argument is null. A JSONException here finishes the activity
			// and returns before any view is touched.
			paymentData = new PaymentRequest(new JSONObject(payment), null);
		} catch (JSONException ex) {
			this.finish();
			return;
		}
		
		// Mirrors the content table for the current text direction before the rows are filled.
		LayoutMirror.mirror(getDirection(), (android.widget.TableLayout) findViewById(ViewIds.contentLayout));

		LableValue payee = (LableValue) findViewById(ViewIds.payeeValue);
		LableValue amount = (LableValue) findViewById(ViewIds.amountValue);
		LableValue source = (LableValue) findViewById(ViewIds.cardValue);

	    Button m_Transfer = (Button) findViewById(ViewIds.confirmPaymentButton);
	    Button m_Cancel = (Button) findViewById(ViewIds.cancelPaymentButton);
	    
	    PaymentProfile profile = this.paymentData.getProfile();

	    // The payee name follows the app language: the Persian name when the language is Persian,
	    // the English name for any other language.
	    String name = (AppSettings.getLanguage() == Language.Persian)? profile.getPersianName(): profile.getEnglishName();
	    
	    payee.setValue(name);
	    // The amount is formatted in the currency of the card the payment is drawn from.
	    amount.setValue(CurrencyFormatter.formatAmountInCurrency(paymentData
				.getAmount(), paymentData.getCard().getCurrency()));
	    source.setValue(paymentData.getCard().getName());

	    m_Transfer.setOnClickListener(new ConfirmPaymentListener(this));
	    m_Cancel.setOnClickListener(new CancelPaymentListener(this));
		
	}

}
