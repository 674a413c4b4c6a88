/*
 * One page of the Square activity, listing the loans held in the LoanCache singleton. The
 * constructor wires the add, refresh and history buttons to one shared listener. It then fills the
 * list from the cache, or starts a fetch when the cache is empty and auto exchange is on. Square
 * observes the cache and passes each event to bind, which rebuilds the list, refreshes the adapter
 * or reports an error.
 */
package com.ixnolin.mb.cards;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import app.registry.database.ChangeEvent;
import app.registry.database.Event;
import app.registry.database.ExceptionEvent;
import app.registry.database.RefreshMode;
import app.payment.Loan;
import app.payment.LoanCache;

import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapter.StatusListAdapter;
import com.ixnolin.mb.ui.ActionScreen;

import java.util.ArrayList;

final class LoanPanel extends ActionScreen {

    final Square square;
    private StatusListAdapter accounts;
    private ImageView addButton;
    ImageView refreshButton;
    private ImageView historyButton;
    ListViewOverlay overlay;
    /**
     * Shared by all three buttons; the listener tells them apart by view id.
     */
    private View.OnClickListener clickListener = new LoanPanelClickListener(this);

    public LoanPanel(Square square, Context cx) {
        super(cx, LayoutIds.loanPanel);
        this.square = square;
        int iconId = DrawableIds.loanIcon;
        state = ResourceIds.loans;
        addButton = (ImageView) findViewById(ViewIds.addButton);
        refreshButton = (ImageView) findViewById(ViewIds.refreshButton);
        historyButton = (ImageView) findViewById(ViewIds.historyButton);
        overlay = (ListViewOverlay)findViewById(ViewIds.listOverlay);
        addButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);
        historyButton.setOnClickListener(clickListener);
        // With an empty cache and auto exchange off, nothing is fetched here, and the list stays
        // as laid out until the user presses refresh.
        if (LoanCache.getInstance().size() != 0) {
            reloadList();
        } else {
            if (AppSettings.isAutoExchange()) {
                square.getFooterView().startLoading();
                overlay.showEmptyState();
                LoanCache.getInstance().fetchLoans();
            }
        }
    }
    
    @Override
    public final void bind(Event event) {
        // Re-enabled on every event, success or failure, because pressing refresh disables it
        // until the fetch reports back.
        refreshButton.setEnabled(true);
        if (event instanceof ExceptionEvent) {
            // loaded is true only while the cache still holds loans. For example, a failed refresh
            // with 4 loans cached gives true, and an empty cache gives false. The overlay picks
            // its default state from that value.
            boolean loaded = LoanCache.getInstance().size() == 0 ? false : true;
            overlay.showDefaultState(loaded);
            String s = ErrorMessageResolver.resolveEvent(
                    event, 
                    "common");
            ToastMessage.showMessage(getContext(), s);
        } else 
            if ((((ChangeEvent)event).getMode() == RefreshMode.CompleteReload)) {
            reloadList();
        } else {
            // A partial change only needs the existing adapter told to redraw. If no list has been
            // built yet there is no adapter to notify, so a full build is done instead.
            if (accounts == null) {
                reloadList();
            } else {
                accounts.notifyDataSetChanged();
            }
        }
    }
     
    /**
     * Builds a new adapter and new click listeners over the cache's current records on every call.
     * An empty record list shows the loading state instead and leaves any earlier adapter in
     * place.
     */
    public final void reloadList() {
        ArrayList<Loan> list = LoanCache.getInstance().getRecords();
        if (list.size() == 0)
        {
            overlay.showLoading();
        }
        else {
            ListView listView = overlay.getList();
            accounts = new StatusListAdapter(getContext(), list);
            listView.setAdapter(accounts);
            listView.setOnItemClickListener(new LoanItemClickListener(this, listView));
            listView.setOnItemLongClickListener(new LoanItemLongClickListener(this, listView));
            overlay.showList();
        }
    }

    @Override
    public final void refreshContent() {
        if (overlay.getList().getAdapter() != null) {
            ((BaseAdapter) overlay.getList().getAdapter()).notifyDataSetChanged();
        }
    }

}
