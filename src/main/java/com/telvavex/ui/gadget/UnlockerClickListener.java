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
    	// The optional clickListener is told only after unlock() returns, and it receives the
    	// Unlocker.
    	unlocker.unlock();
        if(unlocker.clickListener != null)
            unlocker.clickListener.onClick(unlocker);
    }
}
