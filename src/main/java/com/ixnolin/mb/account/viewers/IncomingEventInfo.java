/*
 * Shows the details of one incoming payment event in read-only label rows. onCreate looks the
 * event up in the IncomingEventRepository singleton by the integer extra "KeyNameCornId" and fills
 * each row from it. The two amounts go through ValueFormatter.formatAmount and the two timestamps
 * through formatDate. Without any intent extras the activity finishes instead.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;

import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

import app.payment.IncomingEvent;
import app.payment.IncomingEventRepository;

public final class IncomingEventInfo extends FormActivity {
	private IncomingEvent event;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Content is set before any findViewById call, because the rows looked up below exist only
		// once this layout is inflated.
		setContentView(LayoutIds.incoming_event_info);
		setupFooter();

		if (this.getIntent().getExtras() != null) {
			Bundle extras = this.getIntent().getExtras();
			if (extras.containsKey("KeyNameCornId")) {
				// The repository returns a general record, so the result is cast to IncomingEvent.
				this.event = (IncomingEvent) IncomingEventRepository
						.getInstance().findById(
								extras.getInt("KeyNameCornId"));
			}

			((LableValue) this.findViewById(ViewIds.target_name)).setValue(event
					.getTarget().getName());
			((LableValue) this.findViewById(ViewIds.order_serial)).setValue(event
					.getOrderSerial());
			((LableValue) this.findViewById(ViewIds.event_serial)).setValue(event
					.getEventSerial());
			((LableValue) this.findViewById(ViewIds.document_number)).setValue(event
					.getDocumentNumber());
			((LableValue) this.findViewById(ViewIds.transaction_amount))
					.setValue(ValueFormatter.formatAmount(event
							.getTransactionAmount()));
			((LableValue) this.findViewById(ViewIds.transferred_amount))
					.setValue(ValueFormatter.formatAmount(event
							.getTransferredAmount()));
			((LableValue) this.findViewById(ViewIds.transaction_date)).setValue(ValueFormatter
					.formatDate(event.getTransactionAt()));
			((LableValue) this.findViewById(ViewIds.transferred_date)).setValue(ValueFormatter
					.formatDate(event.getTransferredAt()));
		} else
			this.finish();
	}
}
