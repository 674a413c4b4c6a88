/*
 * Shows one cheque read-only. The cheque is looked up in the cheque repository by the integer
 * extra "KeyNameCornId". Its deposit name, number, formatted amount, translated status and two
 * formatted dates fill labelled value views. The activity closes when there are no extras or no
 * matching cheque.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;

import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.LayoutIds;

public final class ChequeInfo extends com.ixnolin.mb.ui.FormActivity
{
	private app.payment.Cheque cheque;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.chequeInfo);
		errorCode = ResourceIds.chequeInfo;
		setupFooter();

		if (getIntent().getExtras() != null)
		{
			Bundle extras = getIntent().getExtras();

			// Without this key cheque stays null, and the check below closes the activity.
			if (extras.containsKey("KeyNameCornId"))
			{
				cheque = (app.payment.Cheque) app.payment.ChequeRepository.getInstance().findById(extras.getInt("KeyNameCornId"));
			}
			// The return is needed because finish() does not stop onCreate, and the lines below
			// dereference cheque.
			if (cheque == null) {
				finish();
				return;
			}

			((com.telvavex.ui.gadget.LableValue) findViewById(com.ixnolin.mb.ViewIds.chequeDeposit)).setValue(cheque.getDeposit().getName());
			((com.telvavex.ui.gadget.LableValue) findViewById(com.ixnolin.mb.ViewIds.chequeNumber)).setValue(cheque.getNumber());
			((com.telvavex.ui.gadget.LableValue) findViewById(com.ixnolin.mb.ViewIds.chequeAmount)).setValue(com.ixnolin.mb.ValueFormatter.formatAmount(cheque.getAmount()));
			((com.telvavex.ui.gadget.LableValue) findViewById(com.ixnolin.mb.ViewIds.chequeStatus)).setValue(com.ixnolin.mb.translation.ResourceTranslator.translateUsingSecondary(this, cheque.getStatus()));
			((com.telvavex.ui.gadget.LableValue) findViewById(com.ixnolin.mb.ViewIds.chequeChangeDate)).setValue(com.ixnolin.mb.ValueFormatter.formatDate(cheque.getChangedAt()));
			((com.telvavex.ui.gadget.LableValue) findViewById(com.ixnolin.mb.ViewIds.lastUpdate)).setValue(com.ixnolin.mb.ValueFormatter.formatDate(cheque.getUpdatedAt()));
		}
		else
		{
			finish();
		}
	}
}
