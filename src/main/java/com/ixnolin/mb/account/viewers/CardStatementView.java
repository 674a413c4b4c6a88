/*
 * Shows a card's statement list and reloads it on demand. On creation it shows any statements
 * already on the card. If none are cached and auto exchange is enabled, it starts a "Statement"
 * load instead. StatementClickListener starts refresh and date-filtered loads and disables both
 * buttons while they run. bind receives the outcome: it re-enables the buttons, then shows either
 * an error toast or the new items, taking them from the card for a "Statement" change and from the
 * event otherwise.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.registry.database.ChangeEvent;
import app.registry.database.Event;
import app.registry.database.ExceptionEvent;
import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapter.AccountAdapter;
import com.ixnolin.mb.ui.BaseRelativeLayout;

import java.util.ArrayList;

final class CardStatementView extends BaseRelativeLayout {

    /**
     * Created before the constructor body runs. The listener reads this view's fields only when
     * clicked.
     */
    private View.OnClickListener clickListener = new StatementClickListener(this);
    final CardInfo info;
    ImageView refreshButton;
    ImageView filterButton;
    ListViewOverlay overlay;

    public CardStatementView(CardInfo info, Context context) {
        super(context, LayoutIds.cardStatement);
        this.info = info;
        int bg = DrawableIds.background;
        this.state = ResourceIds.cardStatement;
        this.refreshButton = (ImageView) this.findViewById(ViewIds.refresh);
        this.filterButton = (ImageView) this.findViewById(ViewIds.filter);
        this.refreshButton.setOnClickListener(this.clickListener);
        this.filterButton.setOnClickListener(this.clickListener);
        this.overlay = (ListViewOverlay) this.findViewById(ViewIds.listOverlay);
        // With no cached statements and auto exchange off, nothing is loaded and the overlay is
        // left untouched.
        if (this.info.card.getCardStatements().size() != 0) {
            this.showStatementItems(this.info.card.getCardStatements());
        } else if (AppSettings.isAutoExchange()) {
            // Starts the info's loader and shows the empty state before asking the card for its
            // statement data.
            this.info.getLoader().load();
            this.overlay.showEmptyState();
            this.info.card.loadData("Statement");
        }
    }

    /**
     * An empty list shows the empty state rather than an empty list. A non-empty one gets a new
     * AccountAdapter and item listener on every call.
     */
    private void showStatementItems(ArrayList items) {
        if (items.size() == 0) {
            this.overlay.showEmptyState();
        } else {
            ListView listView = this.overlay.getList();
            listView.setAdapter(new AccountAdapter(this.getContext(), items));
            listView.setOnItemClickListener(new StatementItemClickListener(this, listView));
            this.overlay.showList();
        }
    }

    @Override
    public final void bind(Event event) {
        this.refreshButton.setEnabled(true);
        this.filterButton.setEnabled(true);
        if (event instanceof ExceptionEvent) {
            // On failure the overlay returns to its default state and is told whether the card
            // holds cached statements.
            this.overlay.showDefaultState(this.info.card.getCardStatements().size() != 0);
            String msg = ErrorMessageResolver.resolveMessage(event, "card");
            ToastMessage.showMessage(this.getContext(), msg);
        } else {
            ChangeEvent change = (ChangeEvent) event;
            // Only a plain "Statement" load is read back from the card. Other tags, such as
            // "StatementFiltered", have their items taken from the event itself.
            if (change.getTag().equals("Statement")) {
                this.showStatementItems(this.info.card.getCardStatements());
            } else {
                this.showStatementItems(change.getItems());
            }
        }
    }

}
