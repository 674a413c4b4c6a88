/*
 * Shows the transfer limits for two transfer types, SOI and SOO, as two tabs, each a fragment
 * filled from a TransactionConstraints. The activity observes the shared TransferConstraints
 * instance from onCreate until onDestroy. A tab's refresh turns on its spinner and asks that
 * instance to update its type, and the resulting notification comes back through update. On
 * success, update routes the data to the tab whose type matches; on failure, it shows a snackbar
 * and stops both spinners. On first view each tab also fills itself from
 * TransferConstraints.getConstraints for its type; the two fragment classes differ only in that
 * type.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.TabActivity;
import com.ixnolin.mobilebank.fragments.TabFragment;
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

public class TransferDposSOTConstraints extends TabActivity implements Observer {
    private static final Logger logger = LoggerFactory.getLogger(TransferDposSOTConstraints.class);
    /**
     * Kept so that update can hand new data to the matching tab and reach its swipe layout; both
     * are set in onCreate.
     */
    private SOTToMyself sotToMyself;
    private SOTToOthers sotToOthers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);

        logger.debug("Adding observer to TransferConstraints.");
        // Paired with deleteObserver in onDestroy; without the removal the shared instance would
        // keep a reference to this activity and keep calling its update after it is gone.
        TransferConstraints.getCurrent().addObserver(this);

        sotToMyself = SOTToMyself.newInstance(getResources().getString(
                R.string.com_ixnolin_transfer_const_sot_a));
        getTabLayoutAdapter().add(sotToMyself);

        sotToOthers = SOTToOthers.newInstance(getResources().getString(
                R.string.com_ixnolin_transfer_const_sot_b));
        getTabLayoutAdapter().add(sotToOthers);

        init();
    }

    @Override
    public void onDestroy() {
        logger.debug("Activity is destroying.");
        super.onDestroy();

        logger.debug("Deleting observer from TransferConstraints.");
        TransferConstraints.getCurrent().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // A null argument is ignored; otherwise it is a ChangeNotifyEventArgs, either a failure or
        // one whose tag holds the fresh constraints.
        if (arg != null) {
            if ((arg instanceof ChangeNotifyAvecFailure)) {
                String message = ErrorMessageBuilder.build(
                        (ChangeNotifyEventArgs) arg, "common");
                Snackbar.make(getRootView(), message, Snackbar.LENGTH_LONG).show();
                // A tab whose view has not been created yet has no swipe layout, hence the null
                // checks; the failure branch never looks at a transfer type, so both spinners are
                // stopped.
                if (sotToMyself.swipeRefreshLayout != null) sotToMyself.swipeRefreshLayout.setRefreshing(false);
                if (sotToOthers.swipeRefreshLayout != null) sotToOthers.swipeRefreshLayout.setRefreshing(false);
            } else {
                TransactionConstraints transactionConstraints = (TransactionConstraints) ((ChangeNotifyEventArgs) arg)
                        .getTag();
                // Types other than SOI and SOO fall through the switch and are dropped; populate
                // also turns off that tab's spinner.
                switch (transactionConstraints.getTransferType()) {
                    case SOI:
                        sotToMyself.populate(transactionConstraints);
                        break;
                    case SOO:
                        sotToOthers.populate(transactionConstraints);
                        break;
                }
            }
        }
    }

    /**
     * Tab for SOI constraints; its view and swipe layout are held in fields because populate,
     * refresh and the activity's update reach them after onCreateView has returned.
     */
    public static class SOTToMyself extends TabFragment implements Refreshable {
        private View fragmentView;
        private SwipeRefreshLayout swipeRefreshLayout;

        public static SOTToMyself newInstance(String title) {
            SOTToMyself fragment = new SOTToMyself();
            fragment.setTitle(title);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Needed so that onCreateOptionsMenu is called and the refresh item appears in the
            // activity's menu.
            this.setHasOptionsMenu(true);
            fragmentView = inflater.inflate(
                    R.layout.frag_layout_transfer_constraints, container, false);

            swipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
            // Pull-to-refresh and the menu's refresh item both end in refresh, so they behave the
            // same.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });

            // Shows whatever SOI constraints are already held right away; a later update
            // notification replaces them.
            populate(TransferConstraints.getConstraints(TransferType.SOI));
            return fragmentView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_refresh, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Refresh and home are consumed here and return true; any other item goes to the
            // superclass, whose answer is returned.
            boolean handled = true;
            int id = item.getItemId();
            if (id == R.id.action_refresh) {
                refresh();
            } else if (id == android.R.id.home) {
                // Home closes the whole activity, not just this tab.
                getActivity().finish();
            } else {
                handled = super.onOptionsItemSelected(item);
            }
            return handled;
        }

        /**
         * Relies on onCreateView having run, since fragmentView and swipeRefreshLayout are used
         * unchecked. Each amount goes through Decorator, but when its double value is exactly
         * -4321761 the label shows "_" instead; a max amount of -4321761 gives "_", while 5000000
         * gives Decorator's text for 5000000. The update time is formatted by
         * DataHelper.formatDate.
         */
        private void populate(TransactionConstraints transactionConstraints) {
            // Turns off the spinner that refresh started, since populate is where a successful
            // update ends up.
            swipeRefreshLayout.setRefreshing(false);
            String TransferMinAmount = Decorator
                    .decorate(transactionConstraints.getTransferMinAmount());
            ((LableValue) fragmentView.findViewById(R.id.aaTransferMinAmount))
                    .setValue(-4321761 == transactionConstraints
                            .getTransferMinAmount().doubleValue() ? "_" : TransferMinAmount);

            String TransferMaxAmount = Decorator
                    .decorate(transactionConstraints.getTransferMaxAmount());
            ((LableValue) fragmentView.findViewById(R.id.aaTransferMaxAmount))
                    .setValue(-4321761 == transactionConstraints
                            .getTransferMaxAmount().doubleValue() ? "_" : TransferMaxAmount);

            String MaxAmountParJour = Decorator
                    .decorate(transactionConstraints.getMaxAmountParJour());
            ((LableValue) fragmentView.findViewById(R.id.aaMaxAmountParJour))
                    .setValue(-4321761 == transactionConstraints
                            .getMaxAmountParJour().doubleValue() ? "_" : MaxAmountParJour);

            String MaxAmountParMois = Decorator
                    .decorate(transactionConstraints.getMaxAmountParMois());
            ((LableValue) fragmentView.findViewById(R.id.aaMaxAmountParMois))
                    .setValue(-4321761 == transactionConstraints
                            .getMaxAmountParMois().doubleValue() ? "_" : MaxAmountParMois);

            String UpdatedAt = DataHelper.formatDate(transactionConstraints.getUpdatedAt());
            ((LableValue) fragmentView.findViewById(R.id.aaUpdatedAt))
                    .setValue(UpdatedAt);
        }

        /**
         * The spinner stays on until the activity's update calls populate for SOI or reports a
         * failure.
         */
        @Override
        public void refresh() {
            swipeRefreshLayout.setRefreshing(true);
            TransferConstraints.getCurrent().update(TransferType.SOI);
        }

    }

    /**
     * Same as SOTToMyself but bound to SOO: it loads, refreshes and is populated for that type
     * only.
     */
    public static class SOTToOthers extends TabFragment implements Refreshable {
        private View fragmentView;
        private SwipeRefreshLayout swipeRefreshLayout;

        public static SOTToOthers newInstance(String title) {
            SOTToOthers fragment = new SOTToOthers();
            fragment.setTitle(title);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            this.setHasOptionsMenu(true);
            fragmentView = inflater.inflate(
                    R.layout.frag_layout_transfer_constraints, container, false);

            swipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });

            // Shows the SOO constraints already held until a fresh result arrives.
            populate(TransferConstraints.getConstraints(TransferType.SOO));
            return fragmentView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_refresh, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean handled = true;
            int id = item.getItemId();
            if (id == R.id.action_refresh) {
                refresh();
            } else if (id == android.R.id.home) {
                getActivity().finish();
            } else {
                handled = super.onOptionsItemSelected(item);
            }
            return handled;
        }

        /**
         * Same rules as SOTToMyself.populate: an amount equal to -4321761 shows as "_", others go
         * through Decorator.
         */
        private void populate(TransactionConstraints transactionConstraints) {
            swipeRefreshLayout.setRefreshing(false);
            String TransferMinAmount = Decorator
                    .decorate(transactionConstraints.getTransferMinAmount());
            ((LableValue) fragmentView.findViewById(R.id.aaTransferMinAmount))
                    .setValue(-4321761 == transactionConstraints
                            .getTransferMinAmount().doubleValue() ? "_" : TransferMinAmount);

            String TransferMaxAmount = Decorator
                    .decorate(transactionConstraints.getTransferMaxAmount());
            ((LableValue) fragmentView.findViewById(R.id.aaTransferMaxAmount))
                    .setValue(-4321761 == transactionConstraints
                            .getTransferMaxAmount().doubleValue() ? "_" : TransferMaxAmount);

            String MaxAmountParJour = Decorator
                    .decorate(transactionConstraints.getMaxAmountParJour());
            ((LableValue) fragmentView.findViewById(R.id.aaMaxAmountParJour))
                    .setValue(-4321761 == transactionConstraints
                            .getMaxAmountParJour().doubleValue() ? "_" : MaxAmountParJour);

            String MaxAmountParMois = Decorator
                    .decorate(transactionConstraints.getMaxAmountParMois());
            ((LableValue) fragmentView.findViewById(R.id.aaMaxAmountParMois))
                    .setValue(-4321761 == transactionConstraints
                            .getMaxAmountParMois().doubleValue() ? "_" : MaxAmountParMois);

            String UpdatedAt = DataHelper.formatDate(transactionConstraints.getUpdatedAt());
            ((LableValue) fragmentView.findViewById(R.id.aaUpdatedAt))
                    .setValue(UpdatedAt);
        }

        @Override
        public void refresh() {
            swipeRefreshLayout.setRefreshing(true);
            // Asks for SOO only; the result reaches this tab through the activity's update.
            TransferConstraints.getCurrent().update(TransferType.SOO);
        }

    }
}
