/*
 * Sleeps for five minutes in the background and then finishes the activity held by its
 * InactivityTimer. Cancelling it with interruption wakes the sleep, so the task ends without
 * finishing the activity.
 */
package com.gartavex.shoping.barcode;

import android.os.AsyncTask;

final class InactivityTask extends AsyncTask<Object, Object, Object> {

  final InactivityTimer activity;

  private InactivityTask(final InactivityTimer activity) {
    this.activity = activity;
  }

  InactivityTask(final InactivityTimer activity, final byte b) {
    this(activity);
  }

  @Override
  protected final Object doInBackground(final Object... objects) {
    try {
      // finish the activity after five minutes without use
      Thread.sleep(300000L);
      // The activity is reached through the timer's own field.
      activity.activity.finish();
    } catch (final InterruptedException cre) {
      // cancelled before the timeout
    }
    return null;
  }

}
