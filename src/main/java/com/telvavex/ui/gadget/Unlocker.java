/*
 * Holds one inflated button whose clicks go to an UnlockerClickListener, while playSlideAnimation
 * slides that button across its parent once. Enabling or disabling the control does the same to
 * the button.
 */
package com.telvavex.ui.gadget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;

/**
 * A control holding a button that can slide across its parent.
 */
public final class Unlocker extends FrameLayout {
	View.OnClickListener clickListener;
	private Button button;
	
	public Unlocker(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, LayoutIds2.unlocker, this);
		
		button = (Button)findViewById(ResourceIds.unlocker_button);
		button.setOnClickListener(new UnlockerClickListener(this));
	}

	/**
	 * Slides the button to the far end of its parent.
	 */
	static void playSlideAnimation(final Unlocker unlocker) {
		final View view = unlocker.findViewById(ResourceIds.unlocker_button);
		final View parent = (View)view.getParent();
		// Slides by the parent's inner width less the button's width: a 300 px parent with 10 px
		// padding per side and a 60 px button gives 300 - 60 - 10 - 10 = 220 px.
		final Animation animation = new TranslateAnimation(0,
				parent.getWidth() - view.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), 0, 0);
		animation.setDuration(500);
		animation.setStartOffset(100);
		animation.setRepeatMode(Animation.REVERSE);
		// A repeat count of zero plays the slide once, so the REVERSE mode never runs.
		animation.setRepeatCount(0);
		animation.setInterpolator(AnimationUtils.loadInterpolator(unlocker.getContext(),
				android.R.anim.accelerate_interpolator));
		animation.setAnimationListener(new UnlockerAnimationListener(unlocker));
		view.startAnimation(animation);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		findViewById(ResourceIds.unlocker_button).setEnabled(enabled);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// Only stores the listener; super is not called, so the frame itself registers no click
		// listener.
		clickListener = listener;
	}
}
