/*
 * Tracks one screen started through it and the result handed back. A launch marks the state active
 * and records a request code, setPendingIntent records RESULT_OK with the result intent, and
 * setActive(false) drops the intent and sets the request code to -1 and the result to
 * RESULT_CANCELED. Callers read the getters between these steps.
 */
package com.ixnolin.mb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ActivityResultState {

	private int requestCode;
	/**
	 * Starts at 0, which equals Activity.RESULT_CANCELED, until setPendingIntent sets RESULT_OK.
	 */
	private int resultCode;

	private boolean active = false;
	private Intent intent;

	public final void launchForResult(Context context, int requestCode,
			Intent intent) {
		// setActive(true) clears nothing, so a result left from an earlier launch stays until
		// reset or setActive(false).
		this.setActive(true);
		this.requestCode = requestCode;
		context.startActivity(intent);
	}

	public final void launchWithCaller(Context context, Intent intent,
			String caller) {
		// The caller id travels as the intent extra KeyNameCallerId, and this kind of launch
		// always records request code 0.
		intent.putExtra("KeyNameCallerId", caller);
		this.setActive(true);
		this.requestCode = 0;
		context.startActivity(intent);
	}

	public final void setPendingIntent(Intent pendingIntent) {
		this.resultCode = Activity.RESULT_OK;
		this.intent = pendingIntent;
	}

	public final void setActive(boolean active) {
		this.active = active;
		if (!active) {
			this.intent = null;
			this.requestCode = -1;
			this.resultCode = Activity.RESULT_CANCELED;
		}
	}

	public final boolean getActive() {
		return this.active;
	}

	public final int getRequestCode() {
		return this.requestCode;
	}

	public final int getResultCode() {
		return this.resultCode;
	}

	/**
	 * Only the result code goes back to RESULT_CANCELED; the intent, the request code and the
	 * active flag keep their values.
	 */
	public final void reset() {
		this.resultCode = Activity.RESULT_CANCELED;
	}

	public final Intent getIntent() {
		return this.intent;
	}

	// The names the screens call launchForResult, launchWithCaller and setPendingIntent by.
	public final void launch(Context context, int requestCode, Intent intent) {
		launchForResult(context, requestCode, intent);
	}

	public final void startForResult(Context context, int requestCode, Intent intent) {
		launchForResult(context, requestCode, intent);
	}

	public final void setRequest(Context context, int requestCode, Intent intent) {
		launchForResult(context, requestCode, intent);
	}

	public final void launch(Context context, Intent intent, String caller) {
		launchWithCaller(context, intent, caller);
	}

	public final void start(Context context, Intent intent, String caller) {
		launchWithCaller(context, intent, caller);
	}

	public final void startForResult(Context context, Intent intent, String caller) {
		launchWithCaller(context, intent, caller);
	}

	public final void refresh(Intent pendingIntent) {
		setPendingIntent(pendingIntent);
	}

	public final void setResult(Intent pendingIntent) {
		setPendingIntent(pendingIntent);
	}
}
