package com.gartavex.shoping.barcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the inactivity countdown while the device is plugged in, and starts it again on battery.
 */
final class BatteryReceiver extends BroadcastReceiver {

  final InactivityTimer timer;

  private BatteryReceiver(final InactivityTimer timer) {
    this.timer = timer;
  }

  /**
   * The byte argument is ignored; it only selects this overload.
   */
  BatteryReceiver(final InactivityTimer timer, final byte b) {
    this(timer);
  }

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
      // EXTRA_PLUGGED is 0 on battery, and a power source code otherwise.
      if (intent.getIntExtra("plugged", -1) > 0) {
        timer.cancel();
      } else {
        timer.restartTask();
      }
    }
  }

}
