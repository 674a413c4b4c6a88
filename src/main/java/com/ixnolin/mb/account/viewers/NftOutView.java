/*
 * Shows the NTO transfer limits for a TransferDposNFT activity: lower and upper bound, daily and
 * monthly limit, and the update time. The constructor sets the strip bar titles, wires the refresh
 * button to NftOutRefreshListener and shows the stored constraints straight away. A refresh click
 * disables the button and calls fetchConstraints. showDetails is the single place that writes
 * values into the labels and enables the button again.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.payment.ConstraintsRepository;
import app.payment.TransferConstraints;
import app.payment.TransferType;

import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.gadget.Stripbar;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class NftOutView extends BaseRelativeLayout {

    final TransferDposNFT nft;
    /**
     * The field initializer runs before the constructor body, but the listener only stores this
     * view and reads nft on click.
     */
    private View.OnClickListener refreshListener = new NftOutRefreshListener(this);
    ImageView refreshButton;

    public NftOutView(TransferDposNFT nft, Context context) {
        super(context, LayoutIds.transferLimits);
        this.nft = nft;
        Stripbar stripbar = (Stripbar)this.findViewById(ViewIds.stripbar);
        stripbar.setTitle(this.getResources().getString(ResourceIds3.limitsTitle));
        stripbar.setSubtitle(this.getResources().getString(ResourceIds3.limitsOutgoing));
        this.refreshButton = (ImageView)this.findViewById(ViewIds.refresh);
        this.refreshButton.setOnClickListener(this.refreshListener);
        // The stored constraints are shown immediately, so the labels are filled and the refresh
        // button enabled before any fetch.
        this.showDetails(ConstraintsRepository.loadConstraints(TransferType.NTO));
    }

    // A value of -4.321761E6 marks a limit that is not set and is shown as "_"
    void showDetails(TransferConstraints constraints) {
        // Undoes the disabling done by NftOutRefreshListener when a fetch starts.
        this.refreshButton.setEnabled(true);
        // Each amount is formatted first and the text discarded when it holds the marker. For
        // example, an upper bound of 2000000 shows its formatted text while the marker shows "_".
        String lowerBound = CurrencyFormatter.formatRial(constraints.getLowerBound());
        ((LableValue)this.findViewById(ViewIds.lowerBound)).setValue(-4.321761E6D == constraints.getLowerBound().doubleValue() ? "_" : lowerBound);
        String upperBound = CurrencyFormatter.formatRial(constraints.getUpperBound());
        ((LableValue)this.findViewById(ViewIds.upperBound)).setValue(-4.321761E6D == constraints.getUpperBound().doubleValue() ? "_" : upperBound);
        String dailyLimit = CurrencyFormatter.formatRial(constraints.getDailyLimit());
        ((LableValue)this.findViewById(ViewIds.dailyLimit)).setValue(-4.321761E6D == constraints.getDailyLimit().doubleValue() ? "_" : dailyLimit);
        String monthlyLimit = CurrencyFormatter.formatRial(constraints.getMonthlyLimit());
        ((LableValue)this.findViewById(ViewIds.monthlyLimit)).setValue(-4.321761E6D == constraints.getMonthlyLimit().doubleValue() ? "_" : monthlyLimit);
        ((LableValue)this.findViewById(ViewIds.updatedAt)).setValue(ValueFormatter.formatDate(constraints.getUpdatedAt()));
    }
}
