/*
 * Activity that lists ACH transaction reports held by the shared AchReportRepository and listens
 * to that repository as an Observer. Swipe-to-refresh and the refresh menu item ask the repository
 * to update. The filter menu item sends the arguments collected in ACHTransactionFilter. update
 * then reports failures for cancel, filter and refresh notifications, or repopulates the list.
 * Tapping a row opens AchReportListInfo and raises a flag on the static data exchanger, so
 * onResume reloads the list from the repository on return.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvavex.android.widget.Toast;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mobilebank.ActivityDataExchanger;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.ac.dialogs.ACHTransactionFilter;
import com.ixnolin.mobilebank.adapters.AchTransactionAdapter;
import com.ixnolin.mobilebank.interfaces.Refreshable;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import net.gartavex.data.ChangeNotifyEventArgs;
import net.gartavex.objectmodel.AchReport;
import net.gartavex.objectmodel.AchReportRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ACHTransactionList extends FormActivity implements Observer, Refreshable {
    private static final Logger logger = LoggerFactory.getLogger(ACHTransactionList.class);
    private ListViewOverlay _listViewOverlay;
    /**
     * Static, so a single exchanger is shared by every instance and reachable from other classes
     * through getDataExchanger.
     */
    private static ActivityDataExchanger _dataExchanger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transaction_report_ach);

        _helpContentId = R.raw.pag_ach_receipt;
        setupActionBar();

        // Paired with deleteObserver in onDestroy. Without that call, the repository would keep a
        // reference to this destroyed activity and keep notifying it.
        AchReportRepository.getCurrent().addObserver(this);

        _listViewOverlay = (ListViewOverlay) findViewById(R.id.loListViewOverlay);
        _listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // When the repository is empty, the list stays unset until a notification reaches update.
        if (AchReportRepository.getCurrent().count() != 0) {
            populate(AchReportRepository.getCurrent().toArray());
        }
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
        // The flag is raised by a row click just before the detail screen starts. Reloading here
        // shows the repository's current contents, and clearing the flag stops later resumes from
        // repopulating.
        if (getDataExchanger().isWaitingForResult()) {
            populate(AchReportRepository.getCurrent().toArray());
            getDataExchanger().setWaitingForResult(false);
        }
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
        AchReportRepository.getCurrent().deleteObserver(this);
    }

    @Override
    public void refresh() {
        // Only starts the update. The list changes when the repository notifies this Observer
        // through update.
        AchReportRepository.getCurrent().update();
    }

    private void populate(ArrayList<AchReport> achAccounts) {
        // A null list leaves the current adapter untouched. An empty list sets the no-data message
        // and still installs an empty adapter.
        if (achAccounts == null)
            return;

        CopyOnWriteArrayList<AchReport> array = new CopyOnWriteArrayList<>(achAccounts);
        if (array.size() == 0) {
            logger.debug("list is empty.");
            String _netaijeText = getResources().getString(R.string.app_listviewOverlay_no_data_text);
            _listViewOverlay.setDataNotAvailableMessage(_netaijeText);
        }
        final ListView listView = _listViewOverlay.getListView();
        // The adapter gets its own ArrayList copy, so later changes to the passed list do not
        // reach it.
        listView.setAdapter(new AchTransactionAdapter(ACHTransactionList.this, new ArrayList<>(array)));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AchReport a = (AchReport) listView.getItemAtPosition(position);

                // استفاده از این کد برای فراخوانی مینو های داخلی اکتیویتی و یا راه اندازی یک اکتیویتی دیگر
                Intent intent = new Intent(ACHTransactionList.this, AchReportListInfo.class);
                // The detail activity receives the tapped report's id under this key.
                intent.putExtra("KeyNameCornId", a.getId());
                // Raised before startActivity, so onResume reloads the list on return.
                getDataExchanger().setWaitingForResult(true);

                startActivity(intent);
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // Stops the refresh spinner on every notification, including those with no data or for a
        // cancel.
        _listViewOverlay.setRefreshing(false);

        if (data == null) return;
        // Non-null data must be a ChangeNotifyEventArgs, or this cast throws.
        ChangeNotifyEventArgs args = (ChangeNotifyEventArgs) data;

        //for cancel ACH
        if ("Cancel".equals(args.getPropertyName())) {
            // A failure builds its text through ErrorMessageBuilder with the "common" key and
            // shows it as a toast. A success shows a fixed message in a dialog.
            if (args instanceof ChangeNotifyAvecFailure) {
                String message = getResources().getString(R.string.achTransfer_cancelAvecFailure_message);
                message = ErrorMessageBuilder.build(args, message, "common");

                Toast.popup(this, message);
            } else {
                String message = getResources().getString(R.string.achTransfer_cancelAvecSuccess_message);
                MessageBox.show(this, message);
            }
        }//for filter transactions
        else if ("filter".equals(args.getPropertyName())) {
            if (args instanceof ChangeNotifyAvecFailure) {
                String[] keys = new String[]{"achreportlist", "achreportinfo"};
                String message = ErrorMessageBuilder.build(args, keys);
                Toast.popup(this, message);
            } else {
                // A successful filter shows only the changed items it carries, replacing the whole
                // list. Null changed items leave the list as it was.
                ChangeNotifyAvecSuccess<AchReport> e = (ChangeNotifyAvecSuccess<AchReport>) args;
                populate(e.getChangedItems());
            }
        }//refresh transactions
        else {
            // Any other property name is handled as a refresh. Here a failure appears as a
            // Snackbar instead of a toast, and a success reloads the full repository contents.
            if (args instanceof ChangeNotifyAvecFailure) {
                String[] keys = new String[]{"achreportlist", "achreportinfo"};
                String message = ErrorMessageBuilder.build(args, keys);
                Snackbar.make(getRootView(), message, Snackbar.LENGTH_LONG).show();
            } else {
                populate(AchReportRepository.getCurrent().toArray());
            }
        }

    }

    /**
     * Creates the shared exchanger on first use and returns the same instance afterwards.
     */
    public static ActivityDataExchanger getDataExchanger() {

        if (_dataExchanger == null) {
            _dataExchanger = new ActivityDataExchanger();

        }
        return _dataExchanger;
    }

    //<editor-fold desc="Menu">
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help_refresh_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_help) {
            // Help shows the help page and then falls through to the superclass result, while the
            // other handled items return true.
            showHelp();
        } else if (id == R.id.action_refresh) {
            // The spinner is switched on here because refresh does not show it. update switches it
            // off.
            _listViewOverlay.setRefreshing(true);
            refresh();
            return true;
        } else if (id == R.id.action_filter) {
            // Nothing is queried until the user confirms the filter dialog. Only its registration
            // dates, source, reference number and destination are forwarded.
            final ACHTransactionFilter achTransactionFilter = ACHTransactionFilter.show(this);
            achTransactionFilter.setOnClickHandler(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _listViewOverlay.setRefreshing(true);
                    AchReportRepository.FilterArgs filterArgs = new AchReportRepository.FilterArgs();
                    filterArgs.minRegisterDate = achTransactionFilter.getRegisterMinDate();
                    filterArgs.maxRegisterDate = achTransactionFilter.getRegisterMaxDate();
                    filterArgs.source = achTransactionFilter.getSource();
                    filterArgs.referenceId = achTransactionFilter.getReferenceNumber();
                    // An empty or null entry becomes an empty string. Otherwise "IR" is prefixed,
                    // so an entry of "0123" becomes "IR0123".
                    filterArgs.destinationIban = (achTransactionFilter.getSheba() == null || achTransactionFilter.getSheba().length() == 0) ? "" : "IR" + achTransactionFilter.getSheba();

                    // The request is tagged "filter", the same property name that update checks
                    // for.
                    AchReportRepository.getCurrent().update("filter", filterArgs);
                }
            });
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //</editor-fold>
}
