/*
 * Shows the SOI standing-order transfer limits in the transferConstraints layout. The constructor
 * sets the strip title and subtitle, wires the refresh button to SoiRefreshClickListener and fills
 * the fields from loadConstraints, and showConstraints redraws them later. The refresh listener
 * disables the button and showConstraints enables it again.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.gadget.Stripbar;

import app.payment.ConstraintsRepository;
import app.payment.TransferConstraints;
import app.payment.TransferType;

import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class TransferDposSoiDialog extends BaseRelativeLayout {

    public TransferDposSoiDialog(TransferDposSOT parent0, Context ctx) {
        super(ctx, LayoutIds.transferConstraints);
        sot = parent0;

        Stripbar strip = (Stripbar) findViewById(ViewIds.stripbar);
        strip.setTitle(getResources().getString(ResourceIds3.standingOrderConstraintsTitle));
        strip.setSubtitle(getResources().getString(ResourceIds3.soiConstraintsSubtitle));

        refreshButton = (ImageView) findViewById(ViewIds.refresh);
        refreshButton.setOnClickListener(refreshListener);

        // The fields are filled at once from loadConstraints, before any refresh is requested.
        TransferConstraints cons = ConstraintsRepository.loadConstraints(TransferType.SOI);
        showConstraints(cons);
    }

    // -4.321761E06 marks a limit that has no value; it is shown as "_"
    void showConstraints(TransferConstraints cons) {
        // Re-enables the button that SoiRefreshClickListener disabled when it started a fetch.
        refreshButton.setEnabled(true);

        LableValue lv = (LableValue) findViewById(ViewIds.lowerBound);
        String txt = CurrencyFormatter.formatRial(cons.getLowerBound());
        // formatRial runs even when the marker matches, and its text is then dropped for "_"; the
        // check uses exact double equality, so only that exact value is replaced.
        lv.setValue(-4.321761E06 == cons.getLowerBound().doubleValue() ? "_" : txt);

        lv = (LableValue) findViewById(ViewIds.upperBound);
        txt = CurrencyFormatter.formatRial(cons.getUpperBound());
        lv.setValue(-4.321761E06 == cons.getUpperBound().doubleValue() ? "_" : txt);

        lv = (LableValue) findViewById(ViewIds.dailyLimit);
        txt = CurrencyFormatter.formatRial(cons.getDailyLimit());
        lv.setValue(-4.321761E06 == cons.getDailyLimit().doubleValue() ? "_" : txt);

        lv = (LableValue) findViewById(ViewIds.monthlyLimit);
        txt = CurrencyFormatter.formatRial(cons.getMonthlyLimit());
        lv.setValue(-4.321761E06 == cons.getMonthlyLimit().doubleValue() ? "_" : txt);

        lv = (LableValue) findViewById(ViewIds.lastUpdate);
        // The update time is always shown and has no marker check.
        lv.setValue(ValueFormatter.formatDate(cons.getUpdatedAt()));
    }

    final TransferDposSOT sot;
    /**
     * Field initialisers run before the constructor body, so this listener exists when the
     * constructor attaches it; it reads refreshButton only at click time.
     */
    private View.OnClickListener refreshListener = new SoiRefreshClickListener(this);

    ImageView refreshButton;
}
