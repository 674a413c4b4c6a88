/*
 * Shows one transfer or payment record found by the "KeyNameCornId" extra; with no extras the
 * screen closes. The source row's label depends on whether the type is a payment. The target and
 * client note rows are made visible only when they have content. The shared session is refreshed
 * before the layout is set.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.view.View;

import app.payment.TransactionStore;
import app.payment.TransactionType;
import app.payment.TransferRequest;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.App;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

public final class TransactionItem extends FormActivity {

	private TransferRequest transaction;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getSession().refresh();
		
		setContentView(LayoutIds.transactionItem);

		errorCode = ResourceIds.transactionItem;

		setupFooter();

		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();

			if (extras.containsKey("KeyNameCornId")) {
				this.transaction = (TransferRequest) TransactionStore
						.getInstance().findById(extras.getInt("KeyNameCornId"));
			}

			LableValue payeeLableValue = (LableValue) findViewById(ViewIds.sourceValue);

			// Loan, bill and shop payments label the source as a payment source; any other type,
			// such as a transfer, gets the transfer source label.
			if (transaction.getType().equals(TransactionType.PaymentLoan)
					|| transaction.getType().equals(TransactionType.PaymentBill)
					|| transaction.getType().equals(TransactionType.PaymentShop)) {
				payeeLableValue.setLabel(getResources().getString(ResourceIds3.paymentSourceLabel));
			} else
				payeeLableValue.setLabel(getResources().getString(ResourceIds3.transferSourceLabel));

			// With a null source the row keeps its label but gets no value.
			if (this.transaction.getSource() != null)
				payeeLableValue.setValue(this.transaction.getSource().getName());

			LableValue targetLableValue = (LableValue) findViewById(ViewIds.targetValue);

			// The target row is made visible only when a target exists; otherwise it keeps the
			// visibility set by the layout.
			if (this.transaction.getTarget() != null) {
				targetLableValue.setVisibility(View.VISIBLE);
				targetLableValue.setValue(this.transaction.getTarget().getName());
			}
			((LableValue) findViewById(ViewIds.amountValue)).setValue(CurrencyFormatter
					.formatRial(this.transaction.getAmount()));
			((LableValue) findViewById(ViewIds.dateValue)).setValue(ValueFormatter
					.formatDate(this.transaction.getDate()));
			((LableValue) findViewById(ViewIds.referenceNumberValue))
					.setValue(this.transaction.getReferenceNumber());

			LableValue nodeLableValue = (LableValue) findViewById(ViewIds.clientNoteValue);

			// A non-empty client note makes the note row visible; an empty note leaves the row as
			// laid out.
			if (!this.transaction.getClientNote().equals("")) {
				nodeLableValue.setVisibility(View.VISIBLE);
				nodeLableValue.setValue(this.transaction.getClientNote());
			}
		} else {
			this.finish();
		}

	}

}
