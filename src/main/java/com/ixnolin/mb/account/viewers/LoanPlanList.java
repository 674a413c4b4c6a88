/*
 * Lists loan plans from the LoanPlanStore singleton through a BillAdapter and follows the store as
 * an Observer from onCreate to onDestroy. Cached records are bound at once. An empty store is
 * fetched only when auto-exchange is on, with the empty state shown meanwhile. Each notification
 * re-enables the refresh button. It then rebuilds the list, or, for an ExceptionEvent, resets the
 * overlay and toasts the message resolved under "loanplan".
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapter.BillAdapter;
import com.ixnolin.mb.ui.FormActivity;

import app.registry.database.ExceptionEvent;
import app.payment.LoanPlanStore;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class LoanPlanList extends FormActivity implements Observer {
	ImageView imageView;
	ListViewOverlay listOverlay;

	private void refreshList() {
		ArrayList data = LoanPlanStore.getInstance().getRecords();
		// With no records the empty state is shown and no adapter is bound.
		if (data.size() == 0) {
			this.listOverlay.showEmptyState();
		} else {
			// Each rebuild binds a new adapter and new click listeners, and both listeners are
			// given this same ListView.
			ListView list = this.listOverlay.getList();
			list.setAdapter(new BillAdapter(this.getBaseContext(), data));
			list.setOnItemClickListener(new LoanPlanItemClickListener(this,
					list));
			list.setOnItemLongClickListener(new LoanPlanLongClickListener(this,
					list));
			this.listOverlay.showList();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.loan_plan_list);
		setupFooter();

		this.errorCode = ResourceIds.loan_plan_list;

		this.imageView = (ImageView) this.findViewById(ViewIds.refresh_button);
		this.imageView.setOnClickListener(this.clickListener);

		this.listOverlay = (ListViewOverlay) this
				.findViewById(ViewIds.list_overlay);

		// Registering before fetch ensures the fetch result is delivered to update.
		LoanPlanStore.getInstance().addObserver(this);

		if (LoanPlanStore.getInstance().size() != 0)
			this.refreshList();
		else {
			if (AppSettings.isAutoExchange()) {
				this.listOverlay.showEmptyState();
				LoanPlanStore.getInstance().fetch();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Removing the observer stops the long-lived store from keeping and notifying this
		// activity after it is destroyed.
		LoanPlanStore.getInstance().deleteObserver(this);
	}

	@Override
	public final void update(Observable observable, Object data) {
		this.imageView.setEnabled(true);

		if (data instanceof ExceptionEvent) {
			// The argument is true when the store still holds records after the failure.
			this.listOverlay.showDefaultState(!(LoanPlanStore.getInstance()
					.size() == 0));

			ToastMessage.showMessage(this, ErrorMessageResolver.findMessage(
					(ExceptionEvent) data, "loanplan"));
		} else
			this.refreshList();
	}

	private View.OnClickListener clickListener = new LoanPlanRefreshListener(
			this);
}
