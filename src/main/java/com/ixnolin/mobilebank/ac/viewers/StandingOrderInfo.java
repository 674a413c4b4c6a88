/*
 * Shows one standing order in two tabs: its details, and a list of the events that belong to it.
 * onCreate resolves the order from the intent extra "KeyNameCornId", builds both fragments from
 * the order's id, and adds them to the tab adapter. Each fragment observes the StandingOrder
 * object from onCreateView until onDestroyView. A refresh, started by a swipe or by the menu's
 * refresh item, shows a spinner and calls corn.update("Detail", null). The observer callback then
 * stops the spinner and redraws. Tapping an event row opens StandingEventInfo for that event.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvavex.android.widget.Toast;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.TabActivity;
import com.ixnolin.mobilebank.adapters.StandingEventAdapter;
import com.ixnolin.mobilebank.fragments.TabFragment;
import com.ixnolin.mobilebank.interfaces.Refreshable;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import net.gartavex.data.ChangeNotifyEventArgs;
import net.gartavex.objectmodel.StandingEvent;
import net.gartavex.objectmodel.StandingEventRepository;
import net.gartavex.objectmodel.StandingOrder;
import net.gartavex.objectmodel.StandingOrderRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StandingOrderInfo
        extends TabActivity
{
    private static final Logger logger = LoggerFactory.getLogger(StandingOrderInfo.class);
    /**
     * The order resolved in onCreate; only its id is handed on to the fragments.
     */
    private StandingOrder corn;
    private StandingOrderDetails standingOrderDetails;
    private StandingOrderTransactions standingOrderTransactions;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        logger.debug( "Activity is creating." );
        super.onCreate( savedInstanceState );

        // Show Activity Content
        if(getIntent().getExtras() != null){
            Bundle params = getIntent().getExtras();

            if(params.containsKey("KeyNameCornId")){
                corn = StandingOrderRepository.getCurrent().get(params.getInt("KeyNameCornId"));
            }

            // The fragments receive the id rather than the object, so they can look the order up
            // again from their arguments when recreated. Tabs appear in the order they are added:
            // details first, then transactions.
            standingOrderDetails = StandingOrderDetails.newInstance(corn.getId(),
                    getResources().getString(R.string.tosan_mb_standingOrder_outgoing_title));
            getTabLayoutAdapter().add(standingOrderDetails);

            standingOrderTransactions = StandingOrderTransactions.newInstance(corn.getId(),
                    getResources().getString(R.string.standingEvent_stripView_b_title));
            getTabLayoutAdapter().add(standingOrderTransactions);

            init();
        }else
            finish();
    }

    @Override
    protected void onStart()
    {
        logger.debug( "Activity is starting." );
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        logger.debug( "Activity is resuming." );
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        logger.debug( "Activity is pausing." );
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        logger.debug( "Activity is stopping." );
        super.onStop();
    }

    @Override
    protected void onRestart()
    {
        logger.debug( "Activity is restarting." );
        super.onRestart();
    }

    @Override
    protected void onDestroy()
    {
        logger.debug( "Activity is destroying." );
        super.onDestroy();
    }

    /**
     * Details tab: fills LableValues from the order's fields and redraws after a successful
     * refresh notification.
     */
    public static class StandingOrderDetails
            extends TabFragment
            implements Refreshable, Observer{

        private View fragmentView;
        private SwipeRefreshLayout swipeRefreshLayout;
        /**
         * Set directly by newInstance. After the system recreates the fragment it starts out null,
         * and onCreateView reloads it from the arguments.
         */
        private StandingOrder corn;

        /**
         * The title and order are set on the new instance directly; the order id is also kept
         * in the fragment arguments so the order can be looked up again when recreated.
         */
        public static StandingOrderDetails newInstance(int id, String title){
            StandingOrderDetails standingOrderDetails = new StandingOrderDetails();
            standingOrderDetails.setTitle(title);
            standingOrderDetails.setCorn(StandingOrderRepository.getCurrent().get(id));
            // A freshly constructed fragment has no arguments yet, so in practice this creates a
            // new Bundle to hold the id.
            Bundle args = standingOrderDetails.getArguments() != null ? standingOrderDetails.getArguments() : new Bundle();
            args.putInt("KeyNameCornId", id);
            standingOrderDetails.setArguments(args);
            return standingOrderDetails;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Lets this fragment add the refresh item in onCreateOptionsMenu and receive it in
            // onOptionsItemSelected.
            setHasOptionsMenu(true);

            fragmentView = inflater.inflate(R.layout.frag_layout_so_info_a, container, false);

            // Covers the recreated case, where setCorn was never called but the arguments still
            // hold the order id.
            if (corn == null && getArguments() != null)
                corn = StandingOrderRepository.getCurrent().get(getArguments().getInt("KeyNameCornId"));

            logger.debug("Adding observer to StandingOrder repository.");
            // Pairs with deleteObserver in onDestroyView, so notifications reach the fragment only
            // while the views that populate and the spinner touch exist.
            corn.addObserver(this);

            swipeRefreshLayout = (SwipeRefreshLayout)fragmentView.findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });

            // The first fill uses data already held by the order object; no request is made until
            // refresh runs.
            populate();
            return fragmentView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            logger.debug("Deleting observer from StandingOrder repository.");
            corn.deleteObserver(this);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_refresh, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean result = true;
            int id = item.getItemId();

            // Both refresh and home are consumed here and return true; any other item is left to
            // the superclass.
            if (id == R.id.action_refresh)
                this.refresh();
            else if (id == android.R.id.home)
                this.getActivity().finish();
            else
                result = super.onOptionsItemSelected(item);

            return result;
        }

        private void populate()
        {
            ( ( LableValue ) fragmentView.findViewById( R.id.aaTarget ) ).setValue( corn.getTarget() != null ?
                    corn.getTarget().getNumber() : getResources().getString(R.string.appConfig_ui_null_value_representation));
            ( ( LableValue ) fragmentView.findViewById( R.id.aaSerial ) ).setValue(corn.getSerial());
            ( ( LableValue ) fragmentView.findViewById( R.id.aaCreatedAt ) ).setValue( DataHelper.formatDate( corn.getCreatedAt() ) );
            ( ( LableValue ) fragmentView.findViewById( R.id.aaStartedAt ) ).setValue( DataHelper.formatDate( corn.getStartedAt() ) );
            ( ( LableValue ) fragmentView.findViewById( R.id.aaTotalCount ) ).setValue( String.valueOf( corn.getTotalCount() ) );
            ( ( LableValue ) fragmentView.findViewById( R.id.aaDescription ) ).setValue(corn.getDescription());
        }

        @Override
        public void refresh() {
            swipeRefreshLayout.setRefreshing(true);
            // The result is not returned here. It arrives later through update, and the spinner
            // stays on until then.
            corn.update("Detail", null);
        }

        @Override
        public void update(Observable observable, final Object data) {
            // The spinner is stopped for every notification. Only ChangeNotifyAvecSuccess redraws,
            // so on any other outcome the old values stay and no message is shown here, unlike the
            // transactions tab.
            swipeRefreshLayout.setRefreshing(false);

            if ( data != null )
            {
                // A null payload is ignored apart from stopping the spinner.
                final ChangeNotifyEventArgs eventArgs = ( ChangeNotifyEventArgs )data;
                if ( eventArgs instanceof ChangeNotifyAvecSuccess )
                    populate();
            }
        }

        public void setCorn(StandingOrder corn) {
            this.corn = corn;
        }
    }

    /**
     * Transactions tab: lists the events belonging to this order and opens one in
     * StandingEventInfo when tapped.
     */
    public static class StandingOrderTransactions
            extends TabFragment
            implements Refreshable, Observer {

        private View fragmentView;
        /**
         * The overlay holds the ListView, the swipe-to-refresh handling and the no-data message.
         */
        private ListViewOverlay _listViewOverlay;
        private StandingOrder corn;

        public static StandingOrderTransactions newInstance(int id, String title){
            StandingOrderTransactions standingOrderTransactions = new StandingOrderTransactions();
            standingOrderTransactions.setTitle(title);
            standingOrderTransactions.setCorn(StandingOrderRepository.getCurrent().get(id));
            Bundle args = standingOrderTransactions.getArguments() != null ? standingOrderTransactions.getArguments() : new Bundle();
            args.putInt("KeyNameCornId", id);
            standingOrderTransactions.setArguments(args);
            return standingOrderTransactions;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            setHasOptionsMenu(true);

            fragmentView = inflater.inflate(R.layout.frag_layout_so_info_b, container, false);

            if (corn == null && getArguments() != null)
                corn = StandingOrderRepository.getCurrent().get(getArguments().getInt("KeyNameCornId"));

            logger.debug("Adding observer to StandingOrder repository.");
            corn.addObserver(this);

            _listViewOverlay = (ListViewOverlay)fragmentView.findViewById(R.id.loListViewOverlay);
            _listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });

            // The list is built only if the event repository already holds any events. Otherwise
            // it stays unset until the first notification after a refresh.
            if (StandingEventRepository.getCurrent().count() != 0)
                populate();

            return fragmentView;
        }

        @Override
        public void onDestroyView() {
            logger.debug("Fragment is destroying.");
            super.onDestroyView();

            logger.debug("Deleting observer from StandingOrder.");
            corn.deleteObserver(this);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_refresh, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean result = true;
            int id = item.getItemId();

            if (id == R.id.action_refresh)
                this.refresh();
            else if (id == android.R.id.home)
                this.getActivity().finish();
            else
                result = super.onOptionsItemSelected(item);

            return result;
        }

        private void populate(){
            ArrayList<StandingEvent> list = new ArrayList<>();

            // Scans every event in the repository and keeps those whose order equals this one. For
            // example, with 10 events of which 3 point to this order, the adapter gets 3 rows.
            for (StandingEvent se : StandingEventRepository.getCurrent().toArray()) {
                if (this.corn.equals(se.getStandingOrder())) {
                    list.add(se);
                }
            }

            if(list != null){
                // An empty result still gets an adapter with an empty list; the overlay is only
                // given the no-data text to show.
                if (list.size() == 0) {
                    logger.debug("list is empty.");
                    String m = getResources().getString( R.string.app_listviewOverlay_no_data_text);
                    _listViewOverlay.setDataNotAvailableMessage(m);
                }

                final ListView lv = _listViewOverlay.getListView();
                // Each populate installs a new adapter and click listener, replacing the previous
                // list contents entirely.
                lv.setAdapter(new StandingEventAdapter(getContext(), list));
                lv.setOnItemClickListener( new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
                    {
                        // The row object is the StandingEvent given to the adapter. Its id is
                        // passed under the same key that StandingEventInfo reads.
                        StandingEvent so = ( StandingEvent ) lv.getItemAtPosition( position );
                        Intent intent = new Intent(getActivity(), StandingEventInfo.class);
                        intent.putExtra("KeyNameCornId", so.getId());
                        startActivity(intent);
                    }
                } );
            }
        }

        @Override
        public void update(final Observable observable, final Object data) {
            _listViewOverlay.setRefreshing(false);

            if ( data != null )
            {
                final ChangeNotifyEventArgs eventArgs = ( ChangeNotifyEventArgs )data;
                // A failure is turned into a message built from the event args and these filter
                // strings, then shown as a toast. Any other non-null notification, not only a
                // success, rebuilds the list.
                if ( eventArgs instanceof ChangeNotifyAvecFailure )
                {
                    String[] filters = {"standingorderlist", "standingorderinfo"};
                    String t = ErrorMessageBuilder.build(eventArgs, filters);
                    // These checks only log; Toast.popup is called whatever they find.
                    if ( t == null ){
                        logger.debug("t is null");
                    }
                    if (getActivity() == null){
                        logger.debug("activity is null");
                    }

                    Toast.popup(getActivity(), t);
                }else
                    populate();
            }
        }

        @Override
        public void refresh() {
            _listViewOverlay.setRefreshing( true );
            // Sends the same "Detail" request as the details tab. Both fragments observe the same
            // order object, so one refresh notifies both tabs, and both stop their spinners and
            // react.
            corn.update( "Detail", null);
        }

        public void setCorn(StandingOrder corn) {
            this.corn = corn;
        }
    }
}
