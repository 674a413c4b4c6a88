/*
 * Shows the RTG transfer limits and keeps them current. onCreate fills the screen at once from the
 * constraints already held by TransferConstraints, then registers as an observer of the shared
 * TransferConstraints.getCurrent() instance; onDestroy unregisters it. refresh(), called from a
 * swipe or from the menu, turns on the indicator and asks the shared instance to update RTG
 * constraints. update() receives each notification: a failure stops the indicator and shows a
 * snackbar, and an event tagged with TransactionConstraints repopulates the rows.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;

import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.interfaces.Refreshable;

import java.util.Observable;
import java.util.Observer;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyEventArgs;
import net.gartavex.objectmodel.TransactionConstraints;
import net.gartavex.objectmodel.TransferConstraints;
import app.payment.TransferType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransferDposRTGConstraints extends FormActivity implements Observer, Refreshable {

    private static final Logger logger = LoggerFactory.getLogger(TransferDposRTGConstraints.class);
    /**
     * Loading indicator used by refresh(), update() and populate(), each of which switches it on
     * or off.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transfer_constraints);
        setupActionBar();
        logger.debug("Adding observer to TransferConstraints.");
        // The observer is added before the first populate() so that no update is missed. It must
        // be removed in onDestroy; otherwise the shared instance keeps calling update() on a
        // destroyed activity and its views.
        TransferConstraints.getCurrent().addObserver(this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refresh();
            }
        });
        // The first display uses the static RTG constraints already held in memory, so values
        // appear without waiting for a refresh.
        populate(TransferConstraints.getConstraints(TransferType.RTG));
    }

    @Override
    public void onDestroy() {
        logger.debug("Activity is destroying.");
        super.onDestroy();
        logger.debug("Deleting observer from TransferConstraints.");
        // This pairs with the addObserver call in onCreate, so a destroyed activity stops
        // receiving notifications.
        TransferConstraints.getCurrent().deleteObserver(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and refresh are handled here and report true; any other item gets the superclass's
        // answer.
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.action_refresh) {

            refresh();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void update(Observable o, Object eventObject) {
        // Null events are ignored, so the indicator keeps its current state.
        if (eventObject != null) {
            // Failure events stop the refresh indicator and show a snackbar.
            if (eventObject instanceof ChangeNotifyAvecFailure) {
                swipeRefreshLayout.setRefreshing(false);
                String t = ErrorMessageBuilder.build((ChangeNotifyEventArgs) eventObject, "common");
                Snackbar.make(getRootView(), t, Snackbar.LENGTH_LONG).show();

            } else {
                // A non-failure event is cast to ChangeNotifyEventArgs, and only a
                // TransactionConstraints tag repopulates the screen; other tags leave it
                // unchanged.
                if (((ChangeNotifyEventArgs) eventObject).getTag() instanceof TransactionConstraints) {
                    TransactionConstraints tc = (TransactionConstraints) ((ChangeNotifyEventArgs) eventObject).getTag();
                    populate(tc);
                }

            }
        }

    }

    @Override
    public void refresh() {
        // The indicator stays on until populate() runs or a failure event arrives.
        swipeRefreshLayout.setRefreshing(true);
        // The new values are not read here; they arrive through update(), which either calls
        // populate() or reports a failure.
        TransferConstraints.getCurrent().update(TransferType.RTG);
    }

    /**
     * Stops the indicator, then fills four amount rows and the update time from the given
     * constraints.
     */
    private void populate(TransactionConstraints constraints) {
        swipeRefreshLayout.setRefreshing(false);
        String minAmountText = Decorator.decorate(constraints.getTransferMinAmount());
        LableValue minAmount = findViewById(R.id.aaTransferMinAmount);
        // Decorator formats each amount, but a row shows "_" instead when the amount's double
        // value equals -4.321761E+6; the other three rows use the same check.
        minAmount.setValue(-4.321761E+6 == (constraints.getTransferMinAmount()).doubleValue() ? "_" : minAmountText);

        String maxAmountText = Decorator.decorate(constraints.getTransferMaxAmount());
        LableValue maxAmount = findViewById(R.id.aaTransferMaxAmount);
        maxAmount.setValue(-4.321761E+6 == (constraints.getTransferMaxAmount()).doubleValue() ? "_" : maxAmountText);

        String maxAmountPerDayText = Decorator.decorate(constraints.getMaxAmountParJour());
        LableValue maxAmountPerDay = findViewById(R.id.aaMaxAmountParJour);
        maxAmountPerDay
                .setValue(-4.321761E+6 == (constraints.getMaxAmountParJour()).doubleValue() ? "_" : maxAmountPerDayText);

        String maxAmountPerMonthText = Decorator.decorate(constraints.getMaxAmountParMois());
        LableValue maxAmountPerMonth = findViewById(R.id.aaMaxAmountParMois);
        maxAmountPerMonth
                .setValue(-4.321761E+6 == (constraints.getMaxAmountParMois()).doubleValue() ? "_" : maxAmountPerMonthText);

        LableValue updatedAt = findViewById(R.id.aaUpdatedAt);
        // The last-updated time comes from DataHelper.formatDate rather than Decorator.
        updatedAt.setValue(DataHelper.formatDate(constraints.getUpdatedAt()));

    }
}
