/*
 * An Android activity shows transfer limits in two tabs, one for the NTI transfer type and one for
 * NTO. onCreate registers the activity as an observer of the shared TransferConstraints object and
 * adds both fragment tabs. Each fragment fills its view from TransferConstraints.getConstraints
 * when its view is built. On pull-to-refresh or the refresh menu item, a fragment asks
 * TransferConstraints.getCurrent().update for its own type. Results come back through update,
 * which sends each TransactionConstraints to the fragment matching its transfer type, or shows a
 * Snackbar and stops both spinners on failure.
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

public class TransferDposNFTConstraints extends TabActivity implements Observer {
    private static final Logger logger = LoggerFactory.getLogger(TransferDposNFTConstraints.class);

    /**
     * Both tabs are kept so update can reach their populate methods and spinners. They are
     * assigned only in onCreate, so update relies on onCreate having run first.
     */
    private NFTToMyself nftToMyself;
    private NFTToOthers nftToOthers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        logger.debug("Adding observer to TransferConstraints.");
        // Registration lets the shared TransferConstraints deliver refresh results and failures to
        // update below.
        TransferConstraints.getCurrent().addObserver(this);

        nftToMyself = NFTToMyself.newInstance(getResources().getString(R.string.com_ixnolin_transfer_const_nft_a));
        getTabLayoutAdapter().add(nftToMyself);

        nftToOthers = NFTToOthers.newInstance(getResources().getString(R.string.com_ixnolin_transfer_const_nft_b));
        getTabLayoutAdapter().add(nftToOthers);
        init();
    }

    @Override
    public void onDestroy() {
        logger.debug("Activity is destroying.");
        super.onDestroy();
        logger.debug("Deleting observer from TransferConstraints.");
        // Without this removal the shared observable would keep a reference to the destroyed
        // activity and keep calling update on it.
        TransferConstraints.getCurrent().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object eventArgs) {
        // A notification without arguments carries nothing to show, so it is ignored.
        if (eventArgs != null) {
            if (eventArgs instanceof ChangeNotifyAvecFailure) {
                String message = ErrorMessageBuilder.build((ChangeNotifyEventArgs) eventArgs, "common");
                Snackbar.make(getRootView(), message, Snackbar.LENGTH_LONG).show();
                // A tab's swipeRefreshLayout stays null until its onCreateView runs, so these
                // checks cover a failure that arrives before that tab was ever shown. The outer
                // class may read the private field because the fragment is nested.
                if (nftToMyself.swipeRefreshLayout != null) nftToMyself.swipeRefreshLayout.setRefreshing(false);
                if (nftToOthers.swipeRefreshLayout != null) nftToOthers.swipeRefreshLayout.setRefreshing(false);
            } else {
                // On success the tag holds the new constraints. Its transfer type picks the tab,
                // and a type other than NTI or NTO matches no case and changes nothing.
                TransactionConstraints tc = (TransactionConstraints) ((ChangeNotifyEventArgs) eventArgs).getTag();
                switch (tc.getTransferType()) {
                    case NTI:
                        nftToMyself.populate(tc);
                        break;
                    case NTO:
                        nftToOthers.populate(tc);
                        break;
                }
            }
        }
    }

    /**
     * The NTO tab. It holds its own view and spinner and shares the layout and populate logic with
     * NFTToMyself.
     */
    public static class NFTToOthers extends TabFragment implements Refreshable {
        private View fragmentView;
        /**
         * Besides this fragment's own use, the activity's failure branch reads this field directly
         * to stop the spinner.
         */
        private SwipeRefreshLayout swipeRefreshLayout;

        public static NFTToOthers newInstance(String title) {
            NFTToOthers fragment = new NFTToOthers();
            fragment.setTitle(title);
            return fragment;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            setHasOptionsMenu(true);
            fragmentView = inflater.inflate(R.layout.frag_layout_transfer_constraints, container, false);
            swipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
            // A swipe gesture goes through the same refresh path as the menu item.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
            // Cached constraints are shown at once, so the tab has content before any refresh
            // completes. populate needs fragmentView and swipeRefreshLayout, which is why it runs
            // only after both are set.
            populate(TransferConstraints.getConstraints(TransferType.NTO));
            return fragmentView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_refresh, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean result = true;
            // For example, tapping refresh gives an id equal to R.id.action_refresh, the switch
            // value becomes 0, and case 0 runs. Any id other than refresh or home goes to super,
            // and its result is returned.
            switch (item.getItemId() == R.id.action_refresh ? 0 : item.getItemId()) { // R ids are not constants here
                case 0:
                    refresh();
                    break;
                case android.R.id.home:
                    // Home closes the whole activity, not just this tab.
                    getActivity().finish();
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
                    break;
            }
            return result;
        }

        // -4.321761E06 marks an amount with no value; such amounts are shown as "_"
        private void populate(TransactionConstraints constraint) {
            // populate ends a refresh cycle, so it clears the spinner first. On the first load
            // from onCreateView this is harmless.
            swipeRefreshLayout.setRefreshing(false);
            // decorate is called even for the marker value, whose formatted string is then
            // dropped. The check is exact double equality, so an amount even slightly different
            // from the marker is shown formatted.
            String aaTransferMinAmount = Decorator.decorate(constraint.getTransferMinAmount());
            LableValue aaTransferMinAmountView = (LableValue) fragmentView.findViewById(R.id.aaTransferMinAmount);
            aaTransferMinAmountView.setValue(-4.321761E06 == constraint.getTransferMinAmount().doubleValue() ? "_" : aaTransferMinAmount);

            String aaTransferMaxAmount = Decorator.decorate(constraint.getTransferMaxAmount());
            LableValue aaTransferMaxAmountView = (LableValue) fragmentView.findViewById(R.id.aaTransferMaxAmount);
            aaTransferMaxAmountView.setValue(-4.321761E06 == constraint.getTransferMaxAmount().doubleValue() ? "_" : aaTransferMaxAmount);

            String aaMaxAmountParJour = Decorator.decorate(constraint.getMaxAmountParJour());
            LableValue aaMaxAmountParJourView = (LableValue) fragmentView.findViewById(R.id.aaMaxAmountParJour);
            aaMaxAmountParJourView.setValue(-4.321761E06 == constraint.getMaxAmountParJour().doubleValue() ? "_" : aaMaxAmountParJour);

            String aaMaxAmountParMois = Decorator.decorate(constraint.getMaxAmountParMois());
            LableValue aaMaxAmountParMoisView = (LableValue) fragmentView.findViewById(R.id.aaMaxAmountParMois);
            aaMaxAmountParMoisView.setValue(-4.321761E06 == constraint.getMaxAmountParMois().doubleValue() ? "_" : aaMaxAmountParMois);

            LableValue aaUpdatedAtView = (LableValue) fragmentView.findViewById(R.id.aaUpdatedAt);
            // The update time has no marker check and is always formatted by DataHelper.
            aaUpdatedAtView.setValue(DataHelper.formatDate(constraint.getUpdatedAt()));
        }

        @Override
        public void refresh() {
            // The spinner is shown before the request. It stops only when update delivers either
            // NTO constraints to populate or a failure.
            swipeRefreshLayout.setRefreshing(true);
            TransferConstraints.getCurrent().update(TransferType.NTO);
        }
    }

    /**
     * The NTI tab. Apart from the transfer type it loads and refreshes, it behaves the same as
     * NFTToOthers.
     */
    public static class NFTToMyself extends TabFragment implements Refreshable {
        private View fragmentView;
        private SwipeRefreshLayout swipeRefreshLayout;

        public static NFTToMyself newInstance(String title) {
            NFTToMyself fragment = new NFTToMyself();
            fragment.setTitle(title);
            return fragment;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            setHasOptionsMenu(true);
            // Both tabs inflate the same layout, so they look up the same view ids in populate.
            fragmentView = inflater.inflate(R.layout.frag_layout_transfer_constraints, container, false);
            swipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
            // The initial content comes from the cached NTI constraints, before any refresh.
            populate(TransferConstraints.getConstraints(TransferType.NTI));
            return fragmentView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_refresh, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean result = true;
            // The refresh id is mapped to 0 here, the same as in NFTToOthers. Home and all other
            // ids are handled as there.
            switch (item.getItemId() == R.id.action_refresh ? 0 : item.getItemId()) { // R ids are not constants here
                case 0:
                    refresh();
                    break;
                case android.R.id.home:
                    getActivity().finish();
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
                    break;
            }
            return result;
        }

        // -4.321761E06 marks an amount with no value; such amounts are shown as "_"
        private void populate(TransactionConstraints constraint) {
            // The spinner is cleared both on the first fill and when update passes in fresh NTI
            // constraints.
            swipeRefreshLayout.setRefreshing(false);
            String aaTransferMinAmount = Decorator.decorate(constraint.getTransferMinAmount());
            LableValue aaTransferMinAmountView = (LableValue) fragmentView.findViewById(R.id.aaTransferMinAmount);
            aaTransferMinAmountView.setValue(-4.321761E06 == constraint.getTransferMinAmount().doubleValue() ? "_" : aaTransferMinAmount);

            String aaTransferMaxAmount = Decorator.decorate(constraint.getTransferMaxAmount());
            LableValue aaTransferMaxAmountView = (LableValue) fragmentView.findViewById(R.id.aaTransferMaxAmount);
            aaTransferMaxAmountView.setValue(-4.321761E06 == constraint.getTransferMaxAmount().doubleValue() ? "_" : aaTransferMaxAmount);

            String aaMaxAmountParJour = Decorator.decorate(constraint.getMaxAmountParJour());
            LableValue aaMaxAmountParJourView = (LableValue) fragmentView.findViewById(R.id.aaMaxAmountParJour);
            aaMaxAmountParJourView.setValue(-4.321761E06 == constraint.getMaxAmountParJour().doubleValue() ? "_" : aaMaxAmountParJour);

            String aaMaxAmountParMois = Decorator.decorate(constraint.getMaxAmountParMois());
            LableValue aaMaxAmountParMoisView = (LableValue) fragmentView.findViewById(R.id.aaMaxAmountParMois);
            aaMaxAmountParMoisView.setValue(-4.321761E06 == constraint.getMaxAmountParMois().doubleValue() ? "_" : aaMaxAmountParMois);

            // The date line follows the four amounts and has no marker substitution.
            LableValue aaUpdatedAtView = (LableValue) fragmentView.findViewById(R.id.aaUpdatedAt);
            aaUpdatedAtView.setValue(DataHelper.formatDate(constraint.getUpdatedAt()));
        }

        @Override
        public void refresh() {
            // The spinner stays on until update routes NTI constraints here or reports a failure.
            swipeRefreshLayout.setRefreshing(true);
            // Only the NTI constraints are requested, so the NTO tab is not reloaded by this
            // refresh.
            TransferConstraints.getCurrent().update(TransferType.NTI);
        }
    }
}
