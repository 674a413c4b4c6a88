/*
 * Shows the deposit transfer menu for an optionally preselected deposit. Four buttons share one
 * click listener, and the second to fourth are hidden when their boolean resource is false.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.view.View;

import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

import app.payment.Account;
import app.payment.DepositRepository;

public final class TransferOnDpos extends FormActivity {

    /**
     * Deposit found through the id extra, or null when the activity was started without one.
     */
    Account selectedItem;

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        //noinspection ConstantConditions
        setContentView(LayoutIds.transferOnDpos);
        setupFooter();

        errorCode = ResourceIds.transferOnDpos;

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey("KeyNameCornId")) {
                int index = extras.getInt("KeyNameCornId");
                selectedItem = (Account) DepositRepository.getInstance()
                        .findById(index);
            }
        }
        //noinspection ConstantConditions
        findViewById(ViewIds.dposFirstButton).setOnClickListener(clickListener);
        //noinspection ConstantConditions
        findViewById(ViewIds.dposSecondButton).setOnClickListener(clickListener);
        //noinspection ConstantConditions
        findViewById(ViewIds.dposThirdButton).setOnClickListener(clickListener);
        //noinspection ConstantConditions
        findViewById(ViewIds.dposFourthButton).setOnClickListener(clickListener);
        // GONE removes a switched-off button from the layout entirely, so the remaining buttons
        // close up. The first button has no such flag and is always shown.
        if (!getResources().getBoolean(ResourceIds.dposSecondEnabled))
            findViewById(ViewIds.dposSecondButton).setVisibility(View.GONE);

        if (!getResources().getBoolean(ResourceIds.dposThirdEnabled))
            findViewById(ViewIds.dposThirdButton).setVisibility(View.GONE);

        if (!getResources().getBoolean(ResourceIds.dposFourthEnabled))
            findViewById(ViewIds.dposFourthButton).setVisibility(View.GONE);
    }

    /**
     * Created with the instance before onCreate runs, so every button gets the same non-null
     * listener.
     */
    private View.OnClickListener clickListener = new DposTabClickListener(this);
}
