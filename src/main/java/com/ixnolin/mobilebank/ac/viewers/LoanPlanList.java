/*
 * Shows the current loan plans in a pull-to-refresh list and keeps that list in step with the
 * shared loan plan repository. The activity registers as the repository's observer when created
 * and unregisters when destroyed. A swipe or the refresh menu action asks the repository to
 * update, and the observer callback then stops the spinner and either shows an error snackbar or
 * rebuilds the list through populate. Tapping a row opens the plan's detail screen by id, and a
 * long press offers removal after a yes/no confirmation.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.menu.MenuItem;
import com.telvavex.ui.gadget.menu.MenuView;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.adapters.LoanPlanAdapter;
import com.ixnolin.mobilebank.interfaces.Refreshable;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.objectmodel.LoanPlan;
import net.gartavex.objectmodel.LoanPlanRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LoanPlanList extends FormActivity implements Observer, Refreshable {

	private final static Logger logger = LoggerFactory.getLogger(LoanPlanList.class);
	/**
	 * Holds the list view together with its refresh spinner and no-data message; it is set in
	 * onCreate and used by every later callback.
	 */
	private ListViewOverlay _listViewOverlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.debug("Activity is creating.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_loanplan_list);
		setupActionBar();
		_listViewOverlay = (ListViewOverlay) findViewById(R.id.loListViewOverlay);
		_listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		// Registering before the first populate means any repository notification from now on
		// rebuilds the list.
		LoanPlanRepository.getCurrent().addObserver(this);
		// With an empty repository the list stays unbound until an update notification arrives and
		// calls populate.
		if (LoanPlanRepository.getCurrent().count() != 0)
			populate();
	}

	@Override
	protected void onStart() {
		logger.debug("Activity is starting.");
		super.onStart();
	}

	@Override
	protected void onResume() {
		logger.debug("Activity is resuming.");
		super.onResume();
	}

	@Override
	protected void onPause() {
		logger.debug("Activity is pausing.");
		super.onPause();
	}

	@Override
	protected void onStop() {
		logger.debug("Activity is stopping.");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		logger.debug("Activity is restarting.");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		logger.debug("Activity is destroying.");
		super.onDestroy();
		// Unregistering stops the repository from holding this activity and calling update on it
		// after it is gone.
		LoanPlanRepository.getCurrent().deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object eventArgs) {
		// The spinner is cleared on both success and failure, so a refresh never leaves it
		// spinning.
		_listViewOverlay.setRefreshing(false);
		if (eventArgs instanceof ChangeNotifyAvecFailure) {
			String prefix = "loanplan";
			// The "loanplan" prefix is passed with the failure details to build the text shown to
			// the user.
			String message = ErrorMessageBuilder.build((ChangeNotifyAvecFailure) eventArgs, prefix);
			Snackbar.make(getRootView(), message, Snackbar.LENGTH_LONG).show();
		} else {
			populate();
		}
	}

	public void populate() {
		// A null result skips binding entirely, while an empty list still gets an adapter and
		// shows the no-data text.
		ArrayList<LoanPlan> list = LoanPlanRepository.getCurrent().toArray();
		if (list != null) {
			if (list.size() == 0) {
				logger.debug("list is empty.");
				String noDataText = getResources().getString(R.string.app_listviewOverlay_no_data_text);
				_listViewOverlay.setDataNotAvailableMessage(noDataText);
			}
			final ListView lv = _listViewOverlay.getListView();
			// Each call builds a fresh adapter and fresh listeners from the current snapshot,
			// replacing any earlier ones.
			LoanPlanAdapter sAdapter = new LoanPlanAdapter(getBaseContext(), list);
			lv.setAdapter(sAdapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					LoanPlan item = (LoanPlan) lv.getItemAtPosition(position);
					Intent intent = new Intent(getBaseContext(), LoanPlanItem.class);
					// The detail screen receives the plan's id under this key.
					intent.putExtra("KeyNameCornId", item.getId());
					startActivity(intent);
				}
			});
			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
					// The pressed item is captured here, so the confirm handler removes that plan
					// even though the dialogs open later.
					final LoanPlan item = (LoanPlan) lv.getItemAtPosition(position);
					ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
					MenuItem miremove = MenuItem.create(getBaseContext(), "Remove", R.string.menu_remove, R.drawable.ico_remove_r);
					menuItems.add(miremove);
					MenuView menuView = MenuView.show(LoanPlanList.this, menuItems);
					menuView.setOnMenuClickHandler(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MenuView menuView = (MenuView) v;
							MenuItem selectedMenu = menuView.getSelectedMenu();
							// The match is on the name "Remove" given to MenuItem.create above,
							// not on the displayed text.
							if (selectedMenu.getName().equals("Remove")) {
								String text = getResources().getString(R.string.messageBox_onAction_Remove);
								MessageBox messageBox = MessageBox.show(LoanPlanList.this, text, MessageBox.DialogType.YesNo, MessageBox.DialogKind.Warning);
								messageBox.setPositiveClickHandler(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										LoanPlanRepository.getCurrent().remove(item);
									}
								});
							}
						}

					});
					return true;
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_refresh, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		// Handle item selection
		boolean result = true;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else if (id == R.id.action_refresh) {
			// The menu path turns the spinner on itself, whereas a swipe shows it without this
			// call.
			_listViewOverlay.setRefreshing(true);
			refresh();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void refresh() {
		// The result reaches this screen through the observer callback, not as a return value.
		LoanPlanRepository.getCurrent().update();
	}
}
