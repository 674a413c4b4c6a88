/*
 * Confirmation screen for a transfer passed in as JSON. onCreate reads the "KeyNameTransaction"
 * and "KeyNameCallerId" extras, rebuilds a TransferRequest and sets the title by transfer type;
 * the screen closes if the JSON does not parse. It then fills the source, beneficiary and amount
 * rows. It also shows up to four extra input fields, each with its empty-value validator, as the
 * transfer's constraints allow. getCallerResultHolder maps the caller id to the result holder of
 * the screen that opened this one.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.payment.TransactionType;
import app.payment.TransferRequest;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.validation.EmptyValueValidator;
import com.ixnolin.mb.ActivityResultState;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.LayoutHelper;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Goal: TransferConfirm Screen's Object
 */
public final class TransferConfirm extends FormActivity {

	/**
	 * Transfer rebuilt from the intent JSON; null until onCreate parses it.
	 */
	TransferRequest transfer;
	/**
	 * Code of the calling screen, empty until onCreate reads it from the extras.
	 */
	String callerId = "";

	/**
	 * Result holder of the screen that opened this confirmation, or null for an unknown caller.
	 */
	ActivityResultState getCallerResultHolder() {
		// Compares callerId against five codes in turn. For example, "RTG" returns
		// TransferDposRTG's state, "CNT" returns TransferOnCard's, and an empty code matches none.
		return callerId.equals("NFT") ? TransferDposNFT.getState()
				: callerId.equals("ACH") ? TransferDposACH.getState()
				: callerId.equals("RTG") ? TransferDposRTG.getState()
				: callerId.equals("SOT") ? TransferDposSOT.getState()
				: callerId.equals("CNT") ? TransferOnCard.getState() : null;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.transferConfirm);
		setupFooter();

		try {
			String transferNumber = getIntent().getExtras().get(
					"KeyNameTransaction").toString();
			
			// The caller id is read before the JSON is parsed, so it is set even when parsing then
			// fails.
			callerId = getIntent().getExtras()
			.get("KeyNameCallerId").toString();

			// The second constructor argument is null. A JSONException here finishes the activity
			// and skips all the view setup below.
			transfer = new TransferRequest(new JSONObject(transferNumber),
					null);
			
			// SOT, NFT, ACH and RTG each get their own title. The three card types CCT, CDT and
			// CIT share the card title, and any other type keeps the default title.
			switch (transfer.getType()) {
			case TransferSOT:
				getStripbar().setTitle(getResources().getString(ResourceIds3.sotTransferTitle));
				break;
			case TransferNFT:
				getStripbar().setTitle(getResources().getString(ResourceIds3.nftTransferTitle));
				break;
			case TransferACH:
				getStripbar().setTitle(getResources().getString(ResourceIds3.achTransferTitle));
				break;
			case TransferRTG:
				getStripbar().setTitle(getResources().getString(ResourceIds3.rtgTransferTitle));
				break;
			case TransferCCT:
			case TransferCDT:
			case TransferCIT:
				getStripbar().setTitle(getResources().getString(ResourceIds3.cardTransferTitle));
				break;
			default:
				break;
			}
			
		} catch (JSONException ex) {
			this.finish();
			return;
		}
		
		// Applies the layout direction to the content before the rows are filled.
		LayoutHelper.applyDirection((LinearLayout) findViewById(ViewIds.contentLayout));

		LableValue source = (LableValue) findViewById(ViewIds.sourceValue);
		LableValue beneficiary = (LableValue) findViewById(ViewIds.beneficiaryValue);
		LableValue beneficiaryIBAN = (LableValue) findViewById(ViewIds.beneficiaryIbanValue);

		source.setValue(transfer.getSource().getName());
		beneficiary.setValue(transfer.getTarget().getName());
		beneficiaryIBAN.setValue(transfer.getTarget().getNumber().toString());

		// For ACH and RTG the separate IBAN row is hidden and the beneficiary row is relabelled as
		// the IBAN beneficiary. The hidden row still holds the number set above.
		if (transfer.getType() == TransactionType.TransferACH
				|| transfer.getType() == TransactionType.TransferRTG) {
			findViewById(ViewIds.beneficiaryIbanValue).setVisibility(View.GONE);
			beneficiary.setLabel(getResources().getString(ResourceIds3.ibanBeneficiaryLabel));
		}

		// The amount is formatted in the source account's currency.
		String currency = CurrencyFormatter.formatAmountInCurrency(transfer
				.getAmount(), transfer.getSource().getCurrency());
		
		((LableValue) findViewById(ViewIds.amountValue)).setValue(currency);

		TextEdit extraField1 = (TextEdit) findViewById(ViewIds.extraField1Edit);
		TextEdit extraField2 = (TextEdit) findViewById(ViewIds.extraField2Edit);
		TextEdit extraField3 = (TextEdit) findViewById(ViewIds.extraField3Edit);
		TextEdit extraField4 = (TextEdit) findViewById(ViewIds.extraField4Edit);

		EmptyValueValidator field1Validator = (EmptyValueValidator) findViewById(ViewIds.extraField1Validator);
		EmptyValueValidator field2Validator = (EmptyValueValidator) findViewById(ViewIds.extraField2Validator);
		EmptyValueValidator field3Validator = (EmptyValueValidator) findViewById(ViewIds.extraField3Validator);
		EmptyValueValidator field4Validator = (EmptyValueValidator) findViewById(ViewIds.extraField4Validator);

		// Each extra field is visible only when its constraint flag is set; otherwise it is GONE
		// and takes no space.
		extraField1.setVisibility(transfer.getConstraints().isField1Enabled() ? View.VISIBLE
				: View.GONE);
		extraField2.setVisibility(transfer.getConstraints().isField2Enabled() ? View.VISIBLE
				: View.GONE);
		extraField3.setVisibility(transfer.getConstraints().isField3Enabled() ? View.VISIBLE
				: View.GONE);
		extraField4.setVisibility(transfer.getConstraints().isField4Enabled() ? View.VISIBLE
				: View.GONE);
		
		// Validators follow the same four flags, so each field's validator is switched on only
		// when that field is shown.
		field1Validator.setEnabled(transfer.getConstraints().isField1Enabled());
		field2Validator.setEnabled(transfer.getConstraints().isField2Enabled());
		field3Validator.setEnabled(transfer.getConstraints().isField3Enabled());
		field4Validator.setEnabled(transfer.getConstraints().isField4Enabled());
		
		View transferButton = findViewById(ViewIds.confirmTransferButton);
		View cancelButton = findViewById(ViewIds.cancelTransferButton);
		
		// The confirm listener receives all four fields, hidden ones included.
		transferButton.setOnClickListener(new TransferConfirmClickListener(
				this, extraField1, extraField2, extraField3, extraField4));
		cancelButton.setOnClickListener(new TransferConfirmCancelListener(this));
	}

}
