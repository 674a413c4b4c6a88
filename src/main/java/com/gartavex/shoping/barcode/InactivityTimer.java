/*
 * Tracks inactivity for an activity by keeping at most one pending InactivityTask on an executor.
 * restartTask cancels any old task before it submits a new one. The constructor already starts one
 * countdown. start registers a battery-change receiver and restarts the countdown. stop cancels
 * the task and unregisters that receiver, so each stop must follow a start.
 */
package com.gartavex.shoping.barcode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.gartavex.shoping.barcode.common.executor.AsyncTaskExecutor;
import com.gartavex.shoping.barcode.common.executor.HoneycombExecutorFactory;

final class InactivityTimer {

  static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(InactivityTimer.class);
  final Activity activity;

  private final AsyncTaskExecutor scanService;
  private final BroadcastReceiver batteryReceiver;
  private InactivityTask task;

  InactivityTimer(final Activity activity) {
    this.activity = activity;
    scanService = (AsyncTaskExecutor) new HoneycombExecutorFactory().build();
    batteryReceiver = new BatteryReceiver(this, (byte) 0);
    restartTask();
  }

  /**
   * Synchronized with restartTask, so concurrent cancel and restart calls cannot leave two live
   * tasks.
   */
  final synchronized void cancelTask() {
    AsyncTask task = this.task;
    if (task != null) {
      // Passing true interrupts the sleeping task, which then returns without finishing the
      // activity.
      task.cancel(true);
      this.task = null;
    }
  }

  final synchronized void restartTask() {
    cancelTask();
    task = new InactivityTask(this, (byte) 0);
    scanService.execute(task);
  }

  public final void stop() {
    cancelTask();
    activity.unregisterReceiver(batteryReceiver);
  }

  public final void start() {
    activity.registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    restartTask();
  }

  final void cancel() {
    cancelTask();
  }

}
