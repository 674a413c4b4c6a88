/*
 * Wraps a spinner image whose background is an AnimationDrawable; starting makes the whole control
 * visible and runs the animation, stopping halts it and hides the control while it keeps its
 * space.
 */
package com.telvavex.ui.gadget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;

/**
 * Shows an animated spinner while it is running; invisible otherwise.
 */
public final class ProgressIndicator extends LinearLayout {
	private ImageView spinner;
	
	public ProgressIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		View.inflate(context, LayoutIds2.progress_indicator, this);
		spinner = (ImageView)findViewById(ResourceIds.progress_spinner);
		// Starts hidden but still taking layout space, until startSpinner or show is called.
		setVisibility(View.INVISIBLE);
	}

	public void startSpinner() {
		setVisibility(View.VISIBLE);
		((AnimationDrawable)spinner.getBackground()).start();
	}

	public void stopSpinner() {
		((AnimationDrawable)spinner.getBackground()).stop();
		setVisibility(View.INVISIBLE);
	}

	/** The newer classes' names for startSpinner and stopSpinner. */
	public void show() {
		startSpinner();
	}

	public void hide() {
		stopSpinner();
	}
}
