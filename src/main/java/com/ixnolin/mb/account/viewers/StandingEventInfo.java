/*
 * Shows the details of one standing-order event looked up by the "KeyNameCornId" extra; with no
 * extras the screen closes. Each row is filled either from the event or from its standing order:
 * beneficiary, serial, document number, a translated status, the transaction and transferred
 * amounts, and the two dates.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;

import app.registry.Defaults;
import app.payment.StandingEvent;
import app.payment.StandingEventRepository;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.translation.ResourceTranslator;
import com.ixnolin.mb.ui.FormActivity;

public final class StandingEventInfo extends FormActivity {

	/**
	 * Event shown on this screen, taken from the shared StandingEventRepository by id.
	 */
	private StandingEvent eventInfo;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.standingEventInfo);

		setupFooter();

		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();

			if (extras.containsKey("KeyNameCornId")) {
				this.eventInfo = (StandingEvent) StandingEventRepository
						.getInstance().findById(extras.getInt("KeyNameCornId"));
			}

			// A standing order with no target shows an empty beneficiary instead of a name.
			String beneficiary = this.eventInfo.getStandingOrder().getTarget() == null ?
					"" : eventInfo.getStandingOrder().getTarget().getName();
			((LableValue) findViewById(ViewIds.targetValue)).setValue(beneficiary);
			((LableValue) findViewById(ViewIds.serialValue)).setValue(this.eventInfo
					.getStandingOrder().getSerial());
			((LableValue) findViewById(ViewIds.documentNumberValue)).setValue(this.eventInfo
					.getDocumentNumber());
			((LableValue) findViewById(ViewIds.statusValue))
					.setValue(ResourceTranslator.translateUsingQuaternary(this,
							this.eventInfo.getStatus()));
			((LableValue) findViewById(ViewIds.transactionAmountValue)).setValue(ValueFormatter
					.formatAmount(this.eventInfo.getTransactionAmount()));
			((LableValue) findViewById(ViewIds.transferredAmountValue)).setValue(ValueFormatter
					.formatAmount(this.eventInfo.getTransferredAmount()));
			((LableValue) findViewById(ViewIds.transactionAtValue)).setValue(ValueFormatter
					.formatDate(this.eventInfo.getTransactionAt()));
			// A transfer date equal to the registry's default date counts as no transfer yet and
			// shows as an empty value. Any other date is formatted with ValueFormatter, like the
			// transaction date.
			if (!Defaults.isDefaultDate(this.eventInfo.getTransferredAt()))
				((LableValue) findViewById(ViewIds.transferredAtValue)).setValue(ValueFormatter
					.formatDate(this.eventInfo.getTransferredAt()));
			else
				((LableValue) findViewById(ViewIds.transferredAtValue)).setValue("");

		} else {
			this.finish();
		}

	}

}
