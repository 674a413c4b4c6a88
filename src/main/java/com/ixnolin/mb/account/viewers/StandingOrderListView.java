/*
 * Shows the standing orders from the StandingOrderRepository singleton in a ListViewOverlay, with
 * refresh, filter and add buttons sharing one StandingOrderListClickListener. The constructor
 * registers the StandingOrderList activity as a repository observer. It then shows the stored
 * records, or with auto-exchange on and an empty repository, triggers a refresh. bind handles
 * every reply: it re-enables refresh first, then dispatches on the event tag "Cancel", "filter" or
 * anything else.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.registry.database.ChangeEvent;
import app.registry.database.Event;
import app.registry.database.ExceptionEvent;
import app.payment.StandingOrderRepository;
import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.MessageDialog;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapter.CardDetailAdapter;
import com.ixnolin.mb.ui.BaseRelativeLayout;

import java.util.ArrayList;

/**
 * View that displays the list of standing orders with refresh, filter and add actions.
 */
final class StandingOrderListView extends BaseRelativeLayout {
    private ImageView addButton;
    /**
     * Created in a field initializer with this. The listener only stores the reference, so it does
     * not see a half-built view.
     */
    private View.OnClickListener clickListener = new StandingOrderListClickListener(this);
    final StandingOrderList list;
    /**
     * Read by StandingOrderListClickListener and FilterDialogConfirmListener. Its tag holds the
     * last filter criteria.
     */
    ImageView filterButton;
    /**
     * Despite its name, this field holds the refresh button, which is disabled while a refresh is
     * running and enabled again at the start of every bind.
     */
    ImageView cancelButton;
    ListViewOverlay listOverlay;

    public StandingOrderListView(StandingOrderList list, Context context) {
        super(context, LayoutIds.standingOrderList);
        this.list = list;
        // state is set to this view's resource id before any listener or observer is attached.
        state = ResourceIds.standingOrderList;

        cancelButton = (ImageView) findViewById(ViewIds.refreshButton);
        filterButton = (ImageView) findViewById(ViewIds.filterButton);
        addButton = (ImageView) findViewById(ViewIds.addButton);
        listOverlay = (ListViewOverlay) findViewById(ViewIds.listOverlay);

        cancelButton.setOnClickListener(clickListener);
        filterButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);

        // The observer registered is the StandingOrderList activity, not this view.
        StandingOrderRepository.getInstance().addObserver(list);

        // With a non-empty repository the list shows at once. With an empty one and auto-exchange
        // off, nothing is requested, and the overlay stays in whatever state the layout starts in.
        if (StandingOrderRepository.getInstance().size() != 0) {
            populateList(StandingOrderRepository.getInstance().getRecords());
        } else if (AppSettings.isAutoExchange()) {
            list.getFooterView().showLoading();
            listOverlay.showEmptyState();
            StandingOrderRepository.getInstance().refresh();
        }
    }

    /**
     * The raw ArrayList is passed to CardDetailAdapter as is, so it can hold either the
     * repository's records or a filter result's items.
     */
    private void populateList(ArrayList items) {
        // An empty item list shows the empty state.
        if (items.size() == 0) {
            listOverlay.showEmptyState();
        } else {
            ListView listViewContent = listOverlay.getList();
            listViewContent.setAdapter(new CardDetailAdapter(getContext(), items));
            // Both row listeners read items back from this ListView by position.
            listViewContent.setOnItemClickListener(new StandingOrderItemClickListener(this, listViewContent));
            listViewContent.setOnItemLongClickListener(new StandingOrderItemLongClickListener(this, listViewContent));
            listOverlay.showList();
        }
    }

    @Override
    public void bind(Event event) {
        cancelButton.setEnabled(true);
        // getTag is dereferenced for every event, so an event without a tag throws
        // NullPointerException.
        if (event.getTag().equals("Cancel")) {
            if (event instanceof ExceptionEvent) {
                // A failed cancel leaves the list untouched and only shows the resolved message as
                // a toast.
                String message = ErrorMessageResolver.resolve(event, getResources().getString(ResourceIds3.standingOrderCancelError), "standingordercancel");
                ToastMessage.showMessage(getContext(), message);
            } else {
                String message = getResources().getString(ResourceIds3.standingOrderCancelDone);
                // A successful cancel shows an info dialog over the activity; the list is not
                // reloaded in this branch.
                MessageDialog.showInfo(list, message);
            }
        } else if (event.getTag().equals("filter")) {
            if (event instanceof ExceptionEvent) {
                // After a failed filter the overlay returns to its default state, which depends on
                // whether the repository holds any orders.
                listOverlay.showDefaultState(StandingOrderRepository.getInstance().size() != 0);
                String message = ErrorMessageResolver.resolve(event, new String[]{"standingorderlist", "standingorderinfo"});
                ToastMessage.showMessage(getContext(), message);
            } else {
                // A successful filter must arrive as a ChangeEvent; its items replace the list
                // without touching the repository contents.
                populateList(((ChangeEvent) event).getItems());
            }
        } else if (event instanceof ExceptionEvent) {
            // Any other failure, such as a refresh, handles the overlay and toast the same way as
            // a failed filter.
            listOverlay.showDefaultState(StandingOrderRepository.getInstance().size() != 0);
            String message = ErrorMessageResolver.resolve(event, new String[]{"standingorderlist", "standingorderinfo"});
            ToastMessage.showMessage(getContext(), message);
        } else {
            // Any other success rebuilds the list from the full repository, which drops any
            // earlier filter result from view.
            populateList(StandingOrderRepository.getInstance().getRecords());
        }
    }
}
