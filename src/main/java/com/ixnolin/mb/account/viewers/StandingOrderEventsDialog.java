/*
 * Shows the events of one standing order, taken from the shared StandingEventRepository and
 * filtered to the order held by the StandingOrderInfo activity. On creation it either fills the
 * list from the repository or, with auto-exchange on, asks the order for "Detail" and shows
 * loading. bind refreshes the list from the repository, or on an ExceptionEvent restores the
 * overlay and shows a toast.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.widget.ListView;

import app.registry.database.Event;
import app.registry.database.ExceptionEvent;
import app.payment.StandingEvent;
import app.payment.StandingEventRepository;
import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.adapter.CardAdapter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;

import java.util.ArrayList;

/**
 * View that displays the events of a standing order.
 */
final class StandingOrderEventsDialog extends BaseRelativeLayout {
    /**
     * Field initializers run right after the super constructor, so this lookup finds the overlay
     * in the layout the super constructor was given, before info is set.
     */
    private ListViewOverlay listView = (ListViewOverlay) findViewById(ViewIds.listOverlay);
    final StandingOrderInfo info;

    public StandingOrderEventsDialog(StandingOrderInfo info, Context context) {
        super(context, LayoutIds.standingOrderEvents);
        this.info = info;
        // A repository holding this order's events is shown at once. Otherwise a Detail request
        // is sent only when auto-exchange is on; with it off, a non-empty repository is still
        // shown and an empty one leaves the overlay untouched.
        if (hasOwnEvents() || StandingEventRepository.getInstance().size() != 0 && !AppSettings.isAutoExchange()) {
            // Both branches that call populateList filter the whole repository, so a non-empty
            // repository with no events for this order ends in the loading state.
            populateList();
        } else if (AppSettings.isAutoExchange()) {
            // Loading shows in the activity footer while the overlay shows its empty state, and
            // the order itself performs the "Detail" action.
            info.getFooterView().showLoading();
            listView.showEmptyState();
            info.standingOrder.performAction("Detail");
        }
    }

    /**
     * Scans the records in order and stops at the first event whose standing order equals this
     * one. An event whose getStandingOrder returns null throws NullPointerException here.
     */
    private boolean hasOwnEvents() {
        for (StandingEvent event : (ArrayList<StandingEvent>) StandingEventRepository.getInstance().getRecords()) {
            if (event.getStandingOrder().equals(info.standingOrder)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the visible list from the whole repository every time. For example, with three
     * stored events of which one belongs to this order, the adapter gets a one-item list.
     */
    private void populateList() {
        ArrayList<StandingEvent> filteredEvents = new ArrayList<StandingEvent>();
        for (StandingEvent event : (ArrayList<StandingEvent>) StandingEventRepository.getInstance().getRecords()) {
            if (event.getStandingOrder().equals(info.standingOrder)) {
                filteredEvents.add(event);
            }
        }

        // With no matching events the overlay is put in its loading state rather than showing an
        // empty list.
        if (filteredEvents.size() == 0) {
            listView.showLoading();
        } else {
            ListView listViewContent = listView.getList();
            // A fresh adapter and click listener are set on each call, so earlier results are
            // replaced, not appended.
            listViewContent.setAdapter(new CardAdapter(getContext(), filteredEvents));
            listViewContent.setOnItemClickListener(new StandingOrderEventClickListener(this, listViewContent));
            listView.showList();
        }
    }

    @Override
    public void bind(Event event) {
        if (event instanceof ExceptionEvent) {
            listView.showDefaultState(StandingEventRepository.getInstance().size() != 0);
            String message = ErrorMessageResolver.resolve(event, new String[]{"standingorderlist", "standingorderinfo"});
            ToastMessage.showMessage(info, message);
        } else {
            populateList();
        }
    }
}
