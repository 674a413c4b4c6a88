/*
 * Shows two tabs in one activity: a list of standing orders and a list of incoming events, each
 * backed by a repository that the tab fragment watches as a java.util.Observer while its view
 * exists. A fragment fills its ListView from the repository's current items, then asks the
 * repository to update on swipe, the refresh item or a confirmed filter dialog. Results come back
 * through update(), which shows an error snackbar or fills the list again. The standing-order tab
 * also lets an ACTIVE order be cancelled by long press, observing that one order until its
 * "Cancel" result arrives. Observers are unregistered in onDestroyView.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.menu.MenuView;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.TabActivity;
import com.ixnolin.mobilebank.ac.dialogs.IncomingEventsFilter;
import com.ixnolin.mobilebank.ac.dialogs.StandingOrderStatus;
import com.ixnolin.mobilebank.ac.dialogs.StandingOrdersFilter;
import com.ixnolin.mobilebank.adapters.IncomingEventAdapter;
import com.ixnolin.mobilebank.adapters.StandingOrderAdapter;
import com.ixnolin.mobilebank.fragments.TabFragment;
import com.ixnolin.mobilebank.interfaces.Refreshable;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import net.gartavex.data.ChangeNotifyEventArgs;
import net.gartavex.objectmodel.IncomingEvent;
import net.gartavex.objectmodel.IncomingEventRepository;
import net.gartavex.objectmodel.StandingOrder;
import net.gartavex.objectmodel.StandingOrderRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a list of standing orders.
 *
 */

public final class StandingOrderList extends TabActivity {

    /**
     * Static, so both nested fragment classes log through the activity's logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(StandingOrderList.class);

    private ToOthers toOthers;
    private ToMyself toMyself;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The standing-order fragment is added to the tab adapter before the incoming-event
        // fragment, and each gets its title from a string resource.
        toOthers = ToOthers.newInstance(getResources().getString(R.string.tosan_mb_standingOrder_title_a));
        getTabLayoutAdapter().add(toOthers);
        toMyself = ToMyself.newInstance(getResources().getString(R.string.tosan_mb_standingOrder_title_b));
        getTabLayoutAdapter().add(toMyself);

        // Called only after both fragments are in the adapter.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tab fragment for standing orders; it filters by status on the client side as well as through
     * the repository.
     */
    public static class ToOthers extends TabFragment implements Refreshable, Observer {

        /**
         * Set by the filter dialog and reset to ALL by refresh(); populate() treats null as ALL.
         */
        private ListViewOverlay _listViewOverlay;
        private StandingOrderStatus _status;
        private View fragmentView;
        /**
         * Orders with a cancel request still pending, each of which has this fragment as an
         * observer; kept so onDestroyView can unregister from all of them.
         */
        private final ArrayList<StandingOrder> _observedOrders = new ArrayList<StandingOrder>();

        public static ToOthers newInstance(String title) {
            ToOthers toOthers = new ToOthers();
            toOthers.setTitle(title);
            return toOthers;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            logger.debug("first line");

            setHasOptionsMenu(true);
            fragmentView = inflater.inflate(R.layout.frag_layout_so_list_others, container, false);
            // Content shown by showHelp(); only this tab's menu has a help item.
            helpContentId = R.raw.pag_so_a;

            _listViewOverlay = (ListViewOverlay) fragmentView.findViewById(R.id.loListViewOverlay);
            _listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });


            logger.debug("Adding observer to StandingOrderRepository.");
            // From here on, every repository notification reaches update(), including those from
            // requests made by the other handlers in this fragment.
            StandingOrderRepository.getCurrent().addObserver(this);

            // When the repository already holds items they are shown at once; otherwise the list
            // stays as inflated until the first notification arrives.
            if (StandingOrderRepository.getCurrent().count() != 0) {
                populate(StandingOrderRepository.getCurrent().toArray());
            }

            return fragmentView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            logger.debug("Deleting observer from StandingOrderRepository.");
            // Unregistering here keeps later notifications from the repository or from a pending
            // cancel out of update(), which would otherwise work on a view that no longer exists.
            StandingOrderRepository.getCurrent().deleteObserver(this);
            for (StandingOrder order : _observedOrders) {
                order.deleteObserver(this);
            }
            _observedOrders.clear();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_help_refresh_filter, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            int id = item.getItemId();

            // Help is handled and returns straight away.
            if (id == R.id.action_help) {
                showHelp();
                return true;
            }

            // The refresh branch does not return here; control continues to the superclass call at
            // the end of the method.
            if (id == R.id.action_refresh) {
                refresh();
            } else if(id == android.R.id.home) {
                getActivity().finish();
                return true;
            } else if (id == R.id.action_filter) {
                // The dialog only collects criteria; nothing is requested until its click handler
                // runs.
                final StandingOrdersFilter standingOrdersFilter = StandingOrdersFilter.show((BaseActivity) getActivity());
                standingOrdersFilter.setOnClickHandler(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Each criterion from the dialog is copied into the repository's filter
                        // arguments, and the request is sent under the property name "filter",
                        // which update() matches to choose its filter branch.
                        StandingOrderRepository.FilterArgs args = new StandingOrderRepository.FilterArgs();
                        args.minRegisterDate = standingOrdersFilter.getRegisterMinDate();
                        args.maxRegisterDate = standingOrdersFilter.getRegisterMaxDate();
                        args.minTransferDate = standingOrdersFilter.getTransferMinDate();
                        args.maxTransferDate = standingOrdersFilter.getTransferMaxDate();
                        args.minAmount = standingOrdersFilter.getMinAmount();
                        args.maxAmount = standingOrdersFilter.getMaxAmount();
                        args.source = standingOrdersFilter.getSource();
                        args.status = standingOrdersFilter.getStatus().name();
                        // Kept locally as well because populate() filters the returned orders by
                        // this status again before showing them.
                        _status = standingOrdersFilter.getStatus();
                        _listViewOverlay.setRefreshing(true);
                        StandingOrderRepository.getCurrent().update("filter", args);
                    }
                });
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Shows the given orders after dropping those that do not match the current status, then
         * wires up tap and long-press handling for the rows.
         */
        private void populate(ArrayList<StandingOrder> list) {

            // A copy-on-write list lets items be removed inside the for-each loop below, since its
            // iterator walks a snapshot and never throws ConcurrentModificationException; the
            // caller's list is left unchanged.
            CopyOnWriteArrayList<StandingOrder> concurrentList = new CopyOnWriteArrayList<StandingOrder>(list);

            StandingOrderStatus status;

            if (_status == null) {
                status = StandingOrderStatus.ALL;
            } else {
                status = _status;
            }
            if (concurrentList != null) {
                // ALL keeps every order. UNSUCCESSFUL keeps only orders with a failure count above
                // zero, so for orders A with count 0 and B with count 2, only B stays. Any other
                // status keeps orders whose status string equals the enum's toString(). Null items
                // are never removed.
                if (!status.equals(StandingOrderStatus.ALL)) {
                    for (StandingOrder item : concurrentList) {
                        if (status.equals(StandingOrderStatus.UNSUCCESSFUL)) {
                            if (item != null && item.getFailureCount() == 0) {
                                concurrentList.remove(item);
                            }
                        } else {
                            if (item != null && !item.getStatus().equals(status.toString())) {
                                concurrentList.remove(item);
                            }
                        }
                    }
                }
                // The no-data message is set for an empty result, but the adapter is still
                // replaced below, so old rows disappear.
                if (concurrentList.size() == 0) {
                    logger.debug("list is empty.");
                    String m = getResources().getString(R.string.app_listviewOverlay_no_data_text);
                    _listViewOverlay.setDataNotAvailableMessage(m);
                }
                final ListView lv = _listViewOverlay.getListView();

                // The filtered result is copied back into a plain ArrayList for the adapter.
                lv.setAdapter(new StandingOrderAdapter(getContext(), new ArrayList<StandingOrder>(concurrentList)));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        StandingOrder item = (StandingOrder) lv.getItemAtPosition(position);

                        Intent intent = new Intent(getActivity(), StandingOrderInfo.class);
                        // The detail screen gets the order's id under the key "KeyNameCornId".
                        intent.putExtra("KeyNameCornId", item.getId());
                        startActivity(intent);
                    }
                });

                lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        final StandingOrder item = (StandingOrder) lv.getItemAtPosition(position);

                        // Only ACTIVE orders offer the cancel menu; for any other status the long
                        // press is not consumed.
                        if (item.getStatus().equals("ACTIVE")) {

                            ArrayList<com.telvavex.ui.gadget.menu.MenuItem> ml = new ArrayList<com.telvavex.ui.gadget.menu.MenuItem>();
                            // The entry's name "Cancel" is what the click handler below compares
                            // against.
                            ml.add(com.telvavex.ui.gadget.menu.MenuItem.create(getActivity(), "Cancel", R.string.menu_cancel, R.drawable.ico_item));
                            final MenuView menu = MenuView.show((BaseActivity) getActivity(), ml);

                            menu.setOnMenuClickHandler(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MenuView view = (MenuView) v;
                                    if (view.getSelectedMenu().getName().equals("Cancel")) {

                                        String text = getResources().getString(R.string.confirm_cancel_standingOrder);
                                        // The order's serial is appended directly after the
                                        // confirmation text.
                                        text += item.getSerial();

                                        final MessageBox messageBox = MessageBox.show((BaseActivity) getActivity(), text,
                                                MessageBox.DialogType.YesNo, MessageBox.DialogKind.Warning);

                                        messageBox.setPositiveClickHandler(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The fragment registers with the order and records
                                                // it before update("Cancel") is called, so the
                                                // result notification reaches update() and the order
                                                // can be unregistered in onDestroyView if no result
                                                // has come yet.
                                                _listViewOverlay.setRefreshing(true);
                                                item.addObserver(ToOthers.this);
                                                _observedOrders.add(item);
                                                item.update("Cancel", null);
                                            }
                                        });
                                    }
                                }
                            });

                            return true;
                        }

                        return false;
                    }
                });
            }
        }

        /**
         * Change events are not used; all results arrive through update().
         */
        public void onChange(ChangeNotifyEventArgs args) {
            // do nothing
        }

        /**
         * Clears any status filter so the next populate() shows every order, then asks the
         * repository for a fresh load; the spinner is stopped in update().
         */
        public void refresh() {
            _listViewOverlay.setRefreshing(true);
            _status = StandingOrderStatus.ALL;
            StandingOrderRepository.getCurrent().update();
        }

        /**
         * Called by the repository or by an order being cancelled. The spinner stops for every
         * call, even when data is null. A notification from an order is treated as one-shot: the
         * fragment unregisters from it and drops it from the tracked list before acting on the
         * result.
         */
        public void update(Observable observable, Object data) {
            _listViewOverlay.setRefreshing(false);

            if (data != null) {
                ChangeNotifyEventArgs args = (ChangeNotifyEventArgs) data;

                if (observable instanceof StandingOrder) {
                    observable.deleteObserver(this);
                    _observedOrders.remove(observable);
                }

                // "Cancel" shows an error snackbar or a success dialog but does not reload the
                // list.
                if ("Cancel".equals(args.getPropertyName())) {
                    if (args instanceof ChangeNotifyAvecFailure) {
                        String m = getResources().getString(R.string.standingOrder_cancelAvecFailure_message);
                        String t = ErrorMessageBuilder.build(args, m, "standingordercancel");
                        Snackbar.make(getView(), t, Snackbar.LENGTH_LONG).show();
                    } else {
                        String text = getResources().getString(R.string.standingOrder_cancelAvecSuccess_message);
                        MessageBox.show((BaseActivity) getActivity(), text);
                    }
                } else if ("filter".equals(args.getPropertyName())) {
                    if (args instanceof ChangeNotifyAvecFailure) {
                        // Context names handed to the error builder for list and detail requests.
                        String[] cs = new String[] {"standingorderlist", "standingorderinfo"};
                        String t = ErrorMessageBuilder.build(args, cs);
                        Snackbar.make(getView(), t, Snackbar.LENGTH_LONG).show();
                    } else {
                        ChangeNotifyAvecSuccess<StandingOrder> args1 = (ChangeNotifyAvecSuccess) args;
                        populate(args1.getChangedItems());
                    }
                } else {
                    // Any other property name, including a plain refresh, reloads from the
                    // repository's full contents on success.
                    if (args instanceof ChangeNotifyAvecFailure) {
                        String[] cs = new String[] {"standingorderlist", "standingorderinfo"};
                        String t = ErrorMessageBuilder.build(args, cs);
                        Snackbar.make(getView(), t, Snackbar.LENGTH_LONG).show();
                    } else {
                        populate(StandingOrderRepository.getCurrent().toArray());
                    }
                }
            }
        }
    }

    /**
     * Tab fragment for incoming events; unlike the standing-order tab it has no status filter, no
     * long-press menu and no per-item observers.
     */
    public static class ToMyself extends TabFragment implements Refreshable, Observer {

        private ListViewOverlay _listViewOverlay;
        private View fragmentView;

        public static ToMyself newInstance(String title) {
            ToMyself toMyself = new ToMyself();
            toMyself.setTitle(title);
            return toMyself;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            setHasOptionsMenu(true);
            fragmentView = inflater.inflate(R.layout.frag_layout_so_list_myself, container, false);

            _listViewOverlay = (ListViewOverlay) fragmentView.findViewById(R.id.loListViewOverlay);
            _listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });

            logger.debug("Adding observer to IncomingEventRepository.");
            // The incoming-event repository is observed from view creation until onDestroyView;
            // items already held are shown at once.
            IncomingEventRepository.getCurrent().addObserver(this);

            if (IncomingEventRepository.getCurrent().count() != 0) {
                populate(IncomingEventRepository.getCurrent().toArray());
            }

            return fragmentView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            logger.debug("Deleting observer from IncomingEventRepository.");
            // Only the repository needs unregistering here, since this fragment never observes
            // single items.
            IncomingEventRepository.getCurrent().deleteObserver(this);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_refresh_filter, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            int id = item.getItemId();

            // As in the other tab, refresh falls through to the superclass call at the end.
            if (id == R.id.action_refresh) {
                refresh();
            } else if(id == android.R.id.home) {
                getActivity().finish();
                return true;
            } else if (id == R.id.action_filter) {
                final IncomingEventsFilter incomingEventsFilter =
                        IncomingEventsFilter.show((BaseActivity) getActivity());
                incomingEventsFilter.setOnClickHandler(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Dates are taken from the dialog as strings, and the chosen target
                        // deposit limits the events; the request is sent under the property name
                        // "filter".
                        IncomingEventRepository.FilterArgs args = new IncomingEventRepository.FilterArgs();
                        args.minDate = incomingEventsFilter.getMinDateAsString();
                        args.maxDate = incomingEventsFilter.getMaxDateAsString();
                        args.maxAmount = incomingEventsFilter.getMaxAmount();
                        args.minAmount = incomingEventsFilter.getMinAmount();
                        args.target = incomingEventsFilter.getTargetDeposit();
                        _listViewOverlay.setRefreshing(true);
                        IncomingEventRepository.getCurrent().update("filter", args);
                    }
                });
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * A null list is ignored, leaving the current adapter and rows in place; an empty list
         * sets the no-data message and still replaces the adapter.
         */
        private void populate(ArrayList<IncomingEvent> list) {
            if (list != null) {
                if (list.size() == 0) {
                    logger.debug("list is empty.");
                    String m = getResources().getString(R.string.app_listviewOverlay_no_data_text);
                    _listViewOverlay.setDataNotAvailableMessage(m);
                }
                final ListView lv = _listViewOverlay.getListView();

                lv.setAdapter(new IncomingEventAdapter(getContext(), list));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        IncomingEvent item = (IncomingEvent) lv.getItemAtPosition(position);

                        Intent intent = new Intent(getActivity(), IncomingEventInfo.class);
                        // The event detail screen receives the event's id under the same key the
                        // standing-order tab uses.
                        intent.putExtra("KeyNameCornId", item.getId());
                        startActivity(intent);
                    }
                });
            }
        }

        public void refresh() {
            _listViewOverlay.setRefreshing(true);
            // Reloads without arguments; the result comes back through update() with a null
            // property name when it takes the full-contents branch.
            IncomingEventRepository.getCurrent().update();
        }

        /**
         * Any failure gives a snackbar whatever the property name. A success with a property name,
         * such as "filter", shows only the changed items. A success without a name shows
         * everything the repository holds.
         */
        public void update(Observable observable, Object data) {
            _listViewOverlay.setRefreshing(false);

            if (data != null) {
                ChangeNotifyEventArgs args = (ChangeNotifyEventArgs) data;
                if (args instanceof ChangeNotifyAvecFailure) {
                    String t = ErrorMessageBuilder.build(args, "standingorderlist");
                    Snackbar.make(getView(), t, Snackbar.LENGTH_LONG).show();
                } else if (args.getPropertyName() != null) {
                    ChangeNotifyAvecSuccess<IncomingEvent> args1 = (ChangeNotifyAvecSuccess) args;
                    populate(args1.getChangedItems());
                } else {
                    populate(IncomingEventRepository.getCurrent().toArray());
                }
            }
        }
    }
}
