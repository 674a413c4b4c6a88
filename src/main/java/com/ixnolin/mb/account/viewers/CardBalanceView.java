/*
 * Shows a card's balance details and updates them when the card's data changes. The constructor
 * fills label fields from the card held by the CardInfo, and the refresh button hands off to
 * BalanceRefreshClickListener, which starts a reload. bind then receives the result. An exception
 * event becomes a toast, and any other event rewrites the withdrawable amount, the net deposit and
 * the update time, while the name and currency keep their constructor values.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.registry.database.Event;
import app.registry.database.ExceptionEvent;
import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class CardBalanceView extends BaseRelativeLayout {

    /**
     * Created during field initialization, before the constructor body runs. The listener reads
     * view.info only at click time, by which point info is set.
     */
    private View.OnClickListener clickListener = new BalanceRefreshClickListener(this);
    final CardInfo info;
    private ImageView refreshButton;

    public CardBalanceView(CardInfo info, Context context) {
        // The parent is given the cardBalance layout, and its views are looked up below.
        super(context, LayoutIds.cardBalance);
        this.info = info;
        int bg = DrawableIds.background;
        this.state = ResourceIds.cardBalance;
        this.refreshButton = (ImageView) this.findViewById(ViewIds.refresh);
        this.refreshButton.setOnClickListener(this.clickListener);
        ((LableValue) this.findViewById(ViewIds.name12)).setValue(this.info.card.getNameValue());
        ((LableValue) this.findViewById(ViewIds.name3)).setValue(this.info.card.getName3());
        ((LableValue) this.findViewById(ViewIds.currency)).setValue(CurrencyFormatter.getCurrencyName(this.info.card.getCurrency()));
        ((LableValue) this.findViewById(ViewIds.withdrawable)).setValue(CurrencyFormatter.formatAmountInCurrency(this.info.card.getWithdrawable(), this.info.card.getCurrency()));
        ((LableValue) this.findViewById(ViewIds.netDeposited)).setValue(CurrencyFormatter.formatAmountInCurrency(this.info.card.getNetDeposited(), this.info.card.getCurrency()));
        ((LableValue) this.findViewById(ViewIds.updatedAt)).setValue(ValueFormatter.formatDate(this.info.card.getUpdatedAt()));
    }

    @Override
    public final void bind(Event event) {
        // The button is re-enabled on every event, success or failure, even though this class
        // never disables it.
        this.refreshButton.setEnabled(true);
        if (event instanceof ExceptionEvent) {
            // The error text is resolved from the event under the "card" key. The displayed values
            // are left as they were.
            String msg = ErrorMessageResolver.resolveMessage(event, "card");
            ToastMessage.showMessage(this.getContext(), msg);
        } else {
            ((LableValue) this.findViewById(ViewIds.withdrawable)).setValue(CurrencyFormatter.formatAmountInCurrency(this.info.card.getWithdrawable(), this.info.card.getCurrency()));
            ((LableValue) this.findViewById(ViewIds.netDeposited)).setValue(CurrencyFormatter.formatAmountInCurrency(this.info.card.getNetDeposited(), this.info.card.getCurrency()));
            ((LableValue) this.findViewById(ViewIds.updatedAt)).setValue(ValueFormatter.formatDate(this.info.card.getUpdatedAt()));
        }
    }


}
