/*
 * Lists the receipts held in the shared receipt repository and opens a receipt when it is tapped.
 * The activity observes the repository from onCreate until onDestroy. A refresh from the menu or a
 * swipe only asks the repository to update, and the outcome arrives later in update(). There a
 * success rebuilds the list, a "notFindAnswer" failure is only logged, and any other failure shows
 * a snackbar.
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

import com.telvavex.ui.gadget.ListViewOverlay;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.adapters.ReceiptAdapter;
import com.ixnolin.mobilebank.interfaces.Refreshable;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.objectmodel.Receipt;
import net.gartavex.objectmodel.ReceiptRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ReceiptList extends FormActivity implements Observer, Refreshable {

    private static final Logger logger = LoggerFactory.getLogger(ReceiptList.class);
    private ListViewOverlay listViewOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        logger.debug("Activity is creating.");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_receipt_list);

        setupActionBar();

        // Registered here and removed in onDestroy. Without the removal the repository would keep
        // notifying a destroyed activity.
        ReceiptRepository.getCurrent().addObserver(this);
        listViewOverlay = (ListViewOverlay) findViewById(R.id.loListViewOverlay);

        listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ReceiptList.this.refresh();
            }
        });

        // An empty repository shows nothing at first, and the list is filled only when update()
        // reports a change.
        if (ReceiptRepository.getCurrent().count() > 0)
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
        ReceiptRepository.getCurrent().deleteObserver(this);
    }


    @Override
    public void update(Observable observable, Object eventArgs) {
        // The refresh indicator is cleared first, whatever the outcome.
        listViewOverlay.setRefreshing(false);

        if (eventArgs instanceof ChangeNotifyAvecFailure) {

            // A failure whose message is exactly "notFindAnswer" counts as "no receipts" and is
            // only logged, with no snackbar.
            if("notFindAnswer".equals(((ChangeNotifyAvecFailure)eventArgs).getException().getMessage())){
                logger.debug("ReceiptList update failed, RECEIPTS NOT FOUND");

            } else {
                String message = ErrorMessageBuilder.build((ChangeNotifyAvecFailure) eventArgs, "common");
                Snackbar.make(getRootView(), message, Snackbar.LENGTH_LONG).show();

                logger.debug("ReceiptList update failed: ", ((ChangeNotifyAvecFailure) eventArgs).getException());
            }
        } else {
            logger.debug("ReceiptList updated, list will populate");
            populate();
        }
    }

    private void populate() {

        // Takes a snapshot of the repository, so later changes do not affect the list being shown
        // until the next populate.
        CopyOnWriteArrayList<Receipt> list = new CopyOnWriteArrayList<>(ReceiptRepository.getCurrent().toArray());

        if (list == null) return;

        // With no receipts, the no-data message is set, but an empty adapter is still installed
        // and replaces any rows shown before.
        if (list.size() == 0) {
            logger.debug("no Receipt in Repository");
            String m = getResources().getString(R.string.app_listviewOverlay_no_data_text);
            listViewOverlay.setDataNotAvailableMessage(m);
        }

        ReceiptAdapter adapter = new ReceiptAdapter(this, new ArrayList<>(list));
        listViewOverlay.getListView().setAdapter(adapter);

        final ListView lv = listViewOverlay.getListView();

        // The click listener is installed again on every populate, replacing the earlier one.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                final Receipt item = (Receipt) lv.getItemAtPosition(position);

                Intent intent = new Intent(getBaseContext(), ReceiptItem.class);
                // The receipt id is passed under "KeyNameCornId" for ReceiptItem to look up.
                intent.putExtra("KeyNameCornId", item.getId());

                ReceiptList.this.startActivity(intent);

            }
        });

        logger.debug("ReceiptList populate succeed");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //return value is always true for menu click that we want go upper and it is okay (homeClick)
        boolean result = true;
        int id = item.getItemId();

        // Home closes the screen and Refresh starts the indicator by hand. Both return true, and
        // any other item is passed to the superclass.
        if (id == android.R.id.home)
            finish();

        else if (id == R.id.action_refresh) {
            listViewOverlay.setRefreshing(true);
            refresh();

        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void refresh() {
        logger.debug("ReceiptList refresh button clicked");
        // Returns at once. The result is delivered asynchronously to update().
        ReceiptRepository.getCurrent().update();
    }
}
