/*
 * Fills a detail layout once from the standing order held by the StandingOrderInfo activity. A
 * refresh button lets the user request the details again. StandingOrderInfoClickListener disables
 * the button and performs "Detail", and bind re-enables it on the next event, so the button stays
 * disabled while a request is outstanding.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.registry.database.Event;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.translation.ResourceTranslator;
import com.ixnolin.mb.ui.BaseRelativeLayout;

/**
 * View that displays the details of a standing order.
 */
final class StandingOrderInfoDialog extends BaseRelativeLayout {
    /**
     * Created in a field initializer with this. The listener only stores the reference, so it is
     * safe to pass before the constructor body has run.
     */
    private View.OnClickListener clickListener = new StandingOrderInfoClickListener(this);
    final StandingOrderInfo info;
    /**
     * Shared with StandingOrderInfoClickListener, which disables it, and bind, which enables it
     * again.
     */
    ImageView button;

    /**
     * Each LableValue is filled from the order: the target's name, or the noTarget string when
     * there is no target; the translated status; dates through ValueFormatter; and the four counts
     * as decimal strings.
     */
    public StandingOrderInfoDialog(StandingOrderInfo info, Context context) {
        super(context, LayoutIds.standingOrderInfo);
        this.info = info;

        ((LableValue) findViewById(ViewIds.targetValue)).setValue(info.standingOrder.getTarget() != null ? info.standingOrder.getTarget().getName() : getResources().getString(ResourceIds3.noTarget));
        ((LableValue) findViewById(ViewIds.serialValue)).setValue(info.standingOrder.getSerial());
        ((LableValue) findViewById(ViewIds.statusValue)).setValue(ResourceTranslator.translateUsingQuaternary(getContext(), info.standingOrder.getStatus()));
        ((LableValue) findViewById(ViewIds.createdAtValue)).setValue(ValueFormatter.formatDate(info.standingOrder.getCreatedAt()));
        ((LableValue) findViewById(ViewIds.startedAtValue)).setValue(ValueFormatter.formatDate(info.standingOrder.getStartedAt()));
        ((LableValue) findViewById(ViewIds.successCountValue)).setValue(String.valueOf(info.standingOrder.getSuccessCount()));
        ((LableValue) findViewById(ViewIds.failureCountValue)).setValue(String.valueOf(info.standingOrder.getFailureCount()));
        ((LableValue) findViewById(ViewIds.suspendCountValue)).setValue(String.valueOf(info.standingOrder.getSuspendCount()));
        ((LableValue) findViewById(ViewIds.immatureCountValue)).setValue(String.valueOf(info.standingOrder.getImmatureCount()));
        ((LableValue) findViewById(ViewIds.descriptionValue)).setValue(info.standingOrder.getDescription());

        // The ImageView is kept in a field so both the listener and bind can toggle it.
        button = (ImageView) findViewById(ViewIds.refreshButton);
        button.setOnClickListener(clickListener);
    }

    /**
     * Every event re-enables the button, whether it reports success or an error; the stored values
     * shown above are not refreshed here.
     */
    @Override
    public void bind(Event event) {
        button.setEnabled(true);
    }
}
