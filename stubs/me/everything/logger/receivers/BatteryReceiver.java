// Stand-in for the everything.me logger's BatteryReceiver: logs battery changes.
package me.everything.logger.receivers;

import android.content.Intent;
import android.content.IntentFilter;

public class BatteryReceiver extends SystemReceiver {
  @Override
  public IntentFilter getIntentFilter() {
    return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
  }
}
