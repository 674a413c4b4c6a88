package com.telvavex.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.telvavex.ResourceIds2;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.validation.BaseValidator;
import com.telvavex.ui.validation.ValidatorCollector;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity {

	/** Idle time after which isTimeOver reports true. */
	private static final long IDLE_LIMIT = 5 * 60 * 1000;

	/** When an activity of the program last went out of sight; shared by all of them. */
	private static long changeVisibilityTime;

	/** Set by the first onCreate: a screen that rebuilds itself calls onCreate again. */
	private boolean created;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!created)
			super.onCreate(savedInstanceState);
		created = true;
	}

	public final TextDirection getDirection() {
		// The text_direction resource must be exactly LeftToRight or RightToLeft; any other value
		// makes valueOf throw IllegalArgumentException.
		TextDirection r = TextDirection.valueOf(getResources().getString(ResourceIds2.text_direction));
		return r;
	}

	public final FlowDirection getFlowDirection() {
		return FlowDirection.of(getDirection());
	}

	/**
	 * Records now as the time the program's screen went out of sight.
	 */
	public final void setChangeVisibilityTime() {
		changeVisibilityTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Whether the screen stayed out of sight longer than the idle limit since setChangeVisibilityTime.
	 */
	public final boolean isTimeOver() {
		return changeVisibilityTime != 0 && SystemClock.elapsedRealtime() - changeVisibilityTime > getIdleLimit();
	}

	/** The idle time, in milliseconds, after which isTimeOver reports true. */
	protected long getIdleLimit() {
		return IDLE_LIMIT;
	}

	/**
	 * The view the content is laid out in.
	 */
	public final View getRootView() {
		return findViewById(android.R.id.content);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Validates current layout
	 * 
	 * @return whether there is no invalid field to fix, or not
	 * */
	public boolean validate() {
		// Expects the content view's first child to be a ViewGroup; validators are collected from
		// it.
		View content = findViewById(android.R.id.content);
		View mainView = ((ViewGroup) content).getChildAt(0);
		ArrayList<BaseValidator> validators = (ArrayList<BaseValidator>) ValidatorCollector.collect((ViewGroup) mainView);
		// Disabled validators are skipped. The first failing one shows its message, calls
		// isVisible on its target (TextEdit requests focus there) and ends with false.
		for (BaseValidator vld : validators) {
			if (!vld.isEnabled()) {
				continue;
			}
			boolean valid = vld.validate();
			if (!valid) {
				MessageDialog.showInfo(this, vld.getMessage());
				if (vld.getTarget() != null) {
					vld.getTarget().isVisible();
				}
				return false;
			}
		}
		return true;
	}
}
