/*
 * Lists branches from the shared BranchInfoRepository and observes it for changes. onCreate
 * registers as observer, shows any items already held, and handles a search intent. A swipe or the
 * refresh menu calls the repository's update(), and a search calls search(query) behind a modal
 * progress dialog. Either way the outcome comes back through update(), which clears both
 * indicators and then shows a Snackbar on failure or rebuilds the list. Tapping an item opens
 * BranchInfoItem with its id, and a long press offers Remove after a confirmation. onDestroy
 * unregisters the observer and dismisses the dialog.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.ixnolin.mobilebank.adapters.BranchInfoAdapter;
import com.ixnolin.mobilebank.interfaces.Refreshable;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.objectmodel.BranchInfo;
import net.gartavex.objectmodel.BranchInfoRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List of branch info.
 * 
 */
public final class BranchInfoList extends FormActivity
		implements Observer, Refreshable {
	private static final Logger logger = LoggerFactory.getLogger(BranchInfoList.class);
	
	private ProgressDialog _progressDialog;
	/**
	 * Holds the list view, the swipe-refresh indicator and the empty-data message; populate() and
	 * update() both work through it.
	 */
	private ListViewOverlay _listViewOverlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.debug("Activity is creating.");

		super.onCreate(savedInstanceState);

		// Set the xml layout for this activity.
		setContentView(R.layout.act_branchinfo_list);
		_helpContentId = R.raw.pag_branchinfo;
		setupActionBar();

		// Adding this Activity as observer to the corresponding Repository
		BranchInfoRepository.getCurrent().addObserver(this);
		// The observer is registered before handleIntent at the end of onCreate, so update() is
		// already subscribed when a search starts.
		_listViewOverlay = (ListViewOverlay) this
				.findViewById(R.id.loListViewOverlay);
		_listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});

		// The dialog cannot be cancelled by the user. It is shown only for searches and hidden
		// only in update(), so it stays up until the repository sends a notification or the
		// activity is destroyed.
		_progressDialog = new ProgressDialog(this);
		_progressDialog.setIndeterminate(true);
		_progressDialog.setMessage(getResources().getString(
				R.string.app_listviewOverlay_loading_text));
		_progressDialog.setCancelable(false);

		// If the repository is already populated, show the list.
		if (BranchInfoRepository.getCurrent().count() != 0)
			populate(BranchInfoRepository.getCurrent().toArray());

		// The launch intent itself may be a search, so it gets the same handling as intents
		// delivered later through onNewIntent.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent delivered to the running instance replaces nothing in the list by itself; only
		// an ACTION_SEARCH intent starts a new search.
		handleIntent(intent);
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

		// The repository is a shared instance that outlives this activity, so removing the
		// observer stops it from calling update() on a destroyed activity. Dismissing the dialog
		// releases its window along with the activity.
		BranchInfoRepository.getCurrent().deleteObserver(this);
		_progressDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back finishes the activity. Any other key returns false without calling super, so it is
		// reported as not handled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public void update(Observable observable, Object eventArgs) {
		// Both indicators are cleared first, whatever the outcome, because either a refresh or a
		// search may have started them.
		_listViewOverlay.setRefreshing(false);
		_progressDialog.hide();

		if (eventArgs instanceof ChangeNotifyAvecFailure) {
			String t = ErrorMessageBuilder.build(
					(ChangeNotifyAvecFailure) eventArgs, "common");
			Snackbar.make(getRootView(), t, Snackbar.LENGTH_LONG).show();
		} else {
			// Success rebuilds the list from the repository's full contents, not from the changed
			// items carried in eventArgs.
			populate(BranchInfoRepository.getCurrent().toArray());
		}
	}

	/**
	 * A null list does nothing. An empty list sets the no-data message but still installs an empty
	 * adapter. Each call installs a new adapter and new click handlers, replacing the previous
	 * ones.
	 */
	public void populate(ArrayList<BranchInfo> list) {
		if (list != null) {
			if (list.size() == 0) {
				logger.debug("list is empty.");
				// Show the empty list message.
				String m = getResources().getString(
						R.string.app_listviewOverlay_no_data_text);
				_listViewOverlay.setDataNotAvailableMessage(m);
			}

			// Setting up the list view.
			final ListView lv = _listViewOverlay.getListView();
			lv.setAdapter(new BranchInfoAdapter(getBaseContext(), list));

			// Set to target the detail item action on item click of list.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					// The item is taken by position from the list view, so it reflects the adapter
					// installed by the latest populate() call.
					BranchInfo item = (BranchInfo) lv
							.getItemAtPosition(position);
					Intent intent = new Intent(getBaseContext(),
							BranchInfoItem.class);
					// The key must match the one BranchInfoItem reads with getInt.
					intent.putExtra("KeyNameCornId", item.getId());
					startActivity(intent);
				}
			});

			// Set to target the popup menu action on item long click of list.
			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				public boolean onItemLongClick(AdapterView<?> adapterView,
						View view, int position, long id) {
					final BranchInfo item = (BranchInfo) lv
							.getItemAtPosition(position);
					// The one-entry menu uses the name "Remove", and the click handler below
					// matches on that same string, so the two must stay equal.
					ArrayList<MenuItem> ml = new ArrayList<MenuItem>();

					ml.add(MenuItem.create(getBaseContext(),
							"Remove",
							R.string.menu_remove,
							R.drawable.ico_remove_r));
					MenuView mv = MenuView.show(BranchInfoList.this, ml);
					mv.setOnMenuClickHandler(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							MenuView menu = (MenuView) view;
							String menuName = menu.getSelectedMenu().getName();
							if (menuName.equals("Remove")) {
								String text = getResources()
										.getString(
												R.string.messageBox_onAction_Remove);
								MessageBox messageBox = MessageBox.show(
										BranchInfoList.this,
										text,
										MessageBox.DialogType.YesNo,
										MessageBox.DialogKind.Warning);
								// Only a positive handler is attached, so removal happens only
								// when the user confirms.
								messageBox
										.setPositiveClickHandler(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												// After removing the item locally, the whole list is
												// rebuilt from the repository rather than changed in
												// place.
												BranchInfoRepository
														.getCurrent().remove(
																item);
												populate(BranchInfoRepository
														.getCurrent().toArray());
											}
										});
							}
						}
					});

					// Returning true consumes the long press, so the item's normal click handler
					// does not also fire.
					return true;
				}
			});
		}
	}

	private void handleIntent(Intent intent) {
		// Intents other than ACTION_SEARCH are ignored. The dialog is shown before the search
		// starts and is hidden only in update().
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);

			_progressDialog.show();
			BranchInfoRepository.getCurrent().search(query);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_help_refresh_search, menu);

        // Gets the SearchView from the MenuItem instance. Gets the component name for the searchable Activity.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The searchable info comes from this activity's own component, so queries typed in the
        // SearchView come back as ACTION_SEARCH intents handled by handleIntent.
        android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) menu.findItem(R.id.action_search).getActionView();
        ComponentName cn = getComponentName();
        SearchableInfo info = searchManager.getSearchableInfo(cn);
        searchView.setSearchableInfo(info);

        return true;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();

		// Handles the action bar menu items.
		if (itemId == R.id.action_help)
			showHelp();
		else if (itemId == R.id.action_refresh) {
			// The menu path turns on the refresh indicator itself; update() turns it off when the
			// repository reports back.
			_listViewOverlay.setRefreshing(true);
			refresh();
		}
		else if (itemId == android.R.id.home)
			finish();
		else
			result = super.onOptionsItemSelected(item);

		return result;
	}

	@Override
	public void refresh() {
		// Only starts a reload; the list changes later when the repository calls update().
		BranchInfoRepository.getCurrent().update();
	}
}
