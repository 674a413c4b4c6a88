/*
 * Two-page view of one standing order: a summary page and an events page. The order is looked up
 * by the "KeyNameCornId" extra and then observed. Each non-null change notification resets and
 * refreshes the footer and rebinds both pages to the event. onDestroy stops observing, so the
 * order no longer holds this activity.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;

import app.registry.database.Event;
import app.payment.StandingOrder;
import app.payment.StandingOrderRepository;
import com.ixnolin.mb.ui.PanoActivity;

import java.util.Observable;
import java.util.Observer;

public final class StandingOrderInfo extends PanoActivity implements Observer {

	private StandingOrderInfoDialog summaryPanel;
	private StandingOrderEventsDialog detailPanel;

	StandingOrder standingOrder;

	@Override
	public void onCreate(final Bundle onValues) {

		super.onCreate(onValues);

		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras.containsKey("KeyNameCornId")) {
				this.standingOrder = (StandingOrder) StandingOrderRepository
						.getInstance().findById(extras.getInt("KeyNameCornId"));
			}

			this.summaryPanel = new StandingOrderInfoDialog(this, this);
			pages.add(summaryPanel);

			this.detailPanel = new StandingOrderEventsDialog(this, this);
			pages.add(detailPanel);

			super.setupPager();

			// Observing starts only after both panels exist, since update binds them.
			this.standingOrder.addObserver(this);
		} else {
			this.finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.standingOrder != null) {
			this.standingOrder.deleteObserver(this);
		}
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void update(final Observable observable, final Object arg) {
		// A null notification carries no event and is ignored, so the footer and pages stay as
		// they are.
		if (arg == null) {
			return;
		}

		this.getFooterView().reset();
		this.getFooterView().refresh();

		this.summaryPanel.bind((Event) arg);
		this.detailPanel.bind((Event) arg);
	}

}
