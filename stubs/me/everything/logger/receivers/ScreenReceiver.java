// Stand-in for the everything.me logger's ScreenReceiver: logs the screen going on and off.
package me.everything.logger.receivers;

import android.content.Intent;
import android.content.IntentFilter;

public class ScreenReceiver extends SystemReceiver {
  @Override
  public IntentFilter getIntentFilter() {
    IntentFilter f = new IntentFilter(Intent.ACTION_SCREEN_ON);
    f.addAction(Intent.ACTION_SCREEN_OFF);
    return f;
  }
}
