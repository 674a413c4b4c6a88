/*
 * Animation listener tied to an Unlocker. All three callbacks are empty, so attaching it changes
 * nothing about the animation.
 */
package com.telvavex.ui.gadget;

import android.view.animation.Animation;

final class UnlockerAnimationListener implements Animation.AnimationListener
{

    final Unlocker unlocker;

    UnlockerAnimationListener(Unlocker unlocker1)
    {
        super();
        unlocker = unlocker1;
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
