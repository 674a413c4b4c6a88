/*
 * Lists interest plans held by the InterestPlanRepository singleton and follows that repository as
 * an Observer. onCreate registers for notifications. It then binds the records already cached, or,
 * when the cache is empty and auto-exchange is on, shows the empty state and starts a fetch. Each
 * notification re-enables the refresh button. It then rebuilds the list, or, for an
 * ExceptionEvent, resets the overlay and shows an error toast.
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
import com.ixnolin.mb.adapter.InfoListAdapter;
import com.ixnolin.mb.ui.FormActivity;

import app.registry.database.ExceptionEvent;
import app.payment.InterestPlanRepository;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class InterestPlanList extends FormActivity implements Observer {
	ListViewOverlay listOverlay;
	ImageView imageView;

	private void refreshList() {
		ArrayList data = InterestPlanRepository.getInstance().getRecords();
		// An empty record list shows the empty state instead of binding an empty adapter.
		if (data.size() == 0) {
			this.listOverlay.showEmptyState();
		} else {
			ListView list = this.listOverlay.getList();
			list.setAdapter(new InfoListAdapter(this.getBaseContext(),
					data));
			list.setOnItemClickListener(new InterestPlanItemClickListener(
					this, list));
			list.setOnItemLongClickListener(new InterestPlanLongClickListener(
					this, list));
			this.listOverlay.showList();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.interest_plan_list);
		setupFooter();

		this.errorCode = ResourceIds.interest_plan_list;

		this.imageView = (ImageView) this.findViewById(ViewIds.refresh_button);
		this.imageView.setOnClickListener(this.clickListener);

		this.listOverlay = (ListViewOverlay) this
				.findViewById(ViewIds.list_overlay);

		// Registration comes before fetchPlans so that the notification carrying the fetch result
		// reaches this activity.
		InterestPlanRepository.getInstance().addObserver(this);

		if (InterestPlanRepository.getInstance().size() != 0)
			this.refreshList();
		else {
			// With an empty cache and auto-exchange off, nothing is fetched or bound, and the
			// overlay keeps the state the layout gave it.
			if (AppSettings.isAutoExchange()) {
				this.listOverlay.showEmptyState();
				InterestPlanRepository.getInstance().fetchPlans();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// The repository is a singleton that outlives this activity, so the observer is removed to
		// stop it notifying a destroyed screen.
		InterestPlanRepository.getInstance().deleteObserver(this);
	}

	@Override
	public final void update(Observable observable, Object data) {
		this.imageView.setEnabled(true);

		if (data instanceof ExceptionEvent) {
			// Passes true when the repository still holds records after the failed exchange.
			this.listOverlay.showDefaultState(!(InterestPlanRepository
					.getInstance().size() == 0));

			ToastMessage.showMessage(this, ErrorMessageResolver
					.findMessage((ExceptionEvent) data,
							"common"));
		} else
			this.refreshList();
	}

	private View.OnClickListener clickListener = new InterestPlanRefreshListener(
			this);
}
