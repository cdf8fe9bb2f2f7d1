// Stand-in for the everything.me logger's system receivers: each logs the broadcasts of its filter.
package me.everything.logger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class SystemReceiver extends BroadcastReceiver {
  public abstract IntentFilter getIntentFilter();

  @Override
  public void onReceive(Context context, Intent intent) {
    android.util.Log.i(getClass().getSimpleName(), intent.getAction() + " " + intent.getExtras());
  }
}
