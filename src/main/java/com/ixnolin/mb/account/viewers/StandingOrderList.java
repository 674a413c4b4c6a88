/*
 * Paged list of standing orders for one account, with a list page and an options page. onCreate
 * looks up the account by the "KeyNameCornId" extra, which may leave it null. A static result
 * holder stores a result, and on resume it is replayed through onActivityResult and then marked
 * inactive. update routes each event to a page according to the observable that sent it. onDestroy
 * removes this activity from both repositories and saves the account.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.os.Bundle;

import app.registry.database.Event;
import app.payment.Account;
import app.payment.DepositRepository;
import app.payment.IncomingEventRepository;
import app.payment.StandingOrder;
import app.payment.StandingOrderRepository;
import com.ixnolin.mb.ActivityResultState;
import com.ixnolin.mb.ui.PanoActivity;

import java.util.Observable;
import java.util.Observer;

public final class StandingOrderList extends PanoActivity implements Observer {

	private StandingOrderListView listPanel;
	private StandingOrderListView2 optionsPanel;

	/**
	 * Shared by all instances and created lazily by getResultHolder.
	 */
	private static ActivityResultState resultHolder = null;

	Account corn;

	private static ActivityResultState getResultHolder() {
		if (StandingOrderList.resultHolder == null) {
			StandingOrderList.resultHolder = new ActivityResultState();
		}

		return StandingOrderList.resultHolder;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Any result other than RESULT_OK is ignored.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {

		default:
			break;
		}

	}

	@Override
	public void onCreate(final Bundle onValues) {
		super.onCreate(onValues);

		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras.containsKey("KeyNameCornId")) {
				int id = extras.getInt("KeyNameCornId");
				corn = (Account) DepositRepository.getInstance().findById(id);
			}
		}

		listPanel = new StandingOrderListView(this, this);
		pages.add(listPanel);

		optionsPanel = new StandingOrderListView2(this, this);

		pages.add(optionsPanel);

		super.setupPager();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		StandingOrderRepository.getInstance().deleteObserver(this);
		IncomingEventRepository.getInstance().deleteObserver(this);

		// The account is saved on destroy only when one was found in onCreate.
		if (this.corn != null)
			this.corn.save();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Replays the stored request code, result code and intent once, then clears the active
		// flag so later resumes do not replay them.
		if (StandingOrderList.getResultHolder().getActive() == true) {
			this.onActivityResult(StandingOrderList.getResultHolder()
					.getRequestCode(), StandingOrderList.getResultHolder()
					.getResultCode(), StandingOrderList.getResultHolder()
					.getIntent());

			StandingOrderList.getResultHolder().setActive(false);
		}

	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void update(final Observable observable, final Object arg) {
		if (arg == null) {
			return;
		}

		this.getFooterView().reset();
		this.getFooterView().refresh();

		// Repository and order changes go to the list page, incoming events to the options page.
		// Events from any other observable change nothing beyond the footer reset.
		if (observable instanceof StandingOrderRepository)
			this.listPanel.bind((Event) arg);
		else if  (observable instanceof IncomingEventRepository)
			this.optionsPanel.bind((Event) arg);
		else if (observable instanceof StandingOrder)
			this.listPanel.bind((Event) arg);
	}

}
