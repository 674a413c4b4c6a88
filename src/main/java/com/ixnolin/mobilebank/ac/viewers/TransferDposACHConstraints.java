/*
 * Shows the ACH transfer limits (minimum, maximum, daily and monthly amounts, plus the last update
 * time) and lets the user reload them by swiping or from the menu. onCreate registers the activity
 * as an observer of the shared TransferConstraints instance and fills the form from the ACH
 * constraints it already holds. refresh turns the spinner on and asks that instance to update. The
 * answer arrives later through update, which either redraws the form with populate or shows an
 * error snackbar. onDestroy removes the observer again, so registration and removal must stay
 * paired.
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

public class TransferDposACHConstraints extends FormActivity implements Observer, Refreshable {

    private static final Logger logger = LoggerFactory.getLogger(TransferDposACHConstraints.class);
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_transfer_constraints);

        setupActionBar();

        logger.debug("Adding observer to TransferConstraints.");
        // Must stay matched by deleteObserver in onDestroy; otherwise the shared instance keeps a
        // reference to the destroyed activity and keeps calling update on it.
        TransferConstraints.getCurrent().addObserver(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The first draw uses the ACH constraints already held in memory, so the form shows values
        // before any refresh runs.
        populate(TransferConstraints.getConstraints(TransferType.ACH));
    }

    @Override
    public void onDestroy() {
        logger.debug("Activity is destroying.");
        super.onDestroy();
        logger.debug("Deleting observer from TransferConstraints.");
        // Removal happens after super.onDestroy, but every later notification stops once this
        // returns.
        TransferConstraints.getCurrent().deleteObserver(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        // The home arrow closes the screen, and the refresh item does the same as a swipe; only
        // other ids are passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_refresh) {
            refresh();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Null notifications are ignored. A failure clears the spinner and shows a snackbar, and only a tag of type
        // TransactionConstraints redraws the form.
        if (data != null) {
            if (data instanceof ChangeNotifyAvecFailure) {
                swipeRefreshLayout.setRefreshing(false);
                // The snackbar text is built from the event using the "common" key.
                String message = ErrorMessageBuilder.build(((ChangeNotifyEventArgs) data), "common");
                Snackbar.make(getRootView(), message, Snackbar.LENGTH_LONG).show();
            } else if (((ChangeNotifyEventArgs) data).getTag() instanceof TransactionConstraints) {
                TransactionConstraints tc = (TransactionConstraints) ((ChangeNotifyEventArgs)data).getTag();
                populate(tc);
            }
        }
    }

    @Override
    public void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Only ACH constraints are requested. The result comes back through update rather than as
        // a return value, so the spinner set above is cleared there.
        TransferConstraints.getCurrent().update(TransferType.ACH);
    }

    private void populate(TransactionConstraints constraints) {
        // Stops the spinner on every path that draws the form, including the initial draw in
        // onCreate.
        swipeRefreshLayout.setRefreshing(false);

        // -4321761 marks a limit that is not defined; it is shown as "_"
        String transferMinAmount = Decorator.decorate(constraints.getTransferMinAmount());
        ((LableValue) findViewById(R.id.aaTransferMinAmount)).setValue(Double.valueOf(-4321761d) == constraints.getTransferMinAmount().doubleValue() ? "_" : transferMinAmount);

        // Each amount is formatted before the marker check; the check compares the raw double, so
        // a limit whose value equals the marker is shown as "_" and the formatted text is
        // discarded.
        String transferMaxAmount = Decorator.decorate(constraints.getTransferMaxAmount());
        ((LableValue) findViewById(R.id.aaTransferMaxAmount)).setValue(Double.valueOf(-4321761d) == constraints.getTransferMaxAmount().doubleValue() ? "_" : transferMaxAmount);

        String maxAmountParJour = Decorator.decorate(constraints.getMaxAmountParJour());
        ((LableValue) findViewById(R.id.aaMaxAmountParJour)).setValue(Double.valueOf(-4321761d) == constraints.getMaxAmountParJour().doubleValue() ? "_" : maxAmountParJour);

        String maxAmountParMois = Decorator.decorate(constraints.getMaxAmountParMois());
        ((LableValue) findViewById(R.id.aaMaxAmountParMois)).setValue(Double.valueOf(-4321761d) == constraints.getMaxAmountParMois().doubleValue() ? "_" : maxAmountParMois);

        ((LableValue) findViewById(R.id.aaUpdatedAt)).setValue(DataHelper.formatDate(constraints.getUpdatedAt()));
    }
}
