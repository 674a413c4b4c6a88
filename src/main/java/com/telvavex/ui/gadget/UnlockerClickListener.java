package com.telvavex.ui.gadget;

import android.view.View;

final class UnlockerClickListener implements View.OnClickListener
{

    final Unlocker unlocker;

    UnlockerClickListener(Unlocker unlocker1)
    {
        super();
        unlocker = unlocker1;
    }

    public final void onClick(View view)
    {
    	// The optional clickListener is told only after playSlideAnimation returns, and it receives the
    	// Unlocker.
    	Unlocker.playSlideAnimation(unlocker);
        if(unlocker.clickListener != null)
            unlocker.clickListener.onClick(unlocker);
    }
}
