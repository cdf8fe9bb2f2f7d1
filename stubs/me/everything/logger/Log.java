// Stand-in for the everything.me logger's Log: entries go to android.util.Log; start() registers the system receivers.
package me.everything.logger;

import android.content.Context;

import me.everything.logger.receivers.SystemReceiver;

public class Log {
  private static LogConfiguration configuration;

  public static void setConfiguration(LogConfiguration config) {
    configuration = config;
  }

  public static void start(Context context) {
    if (configuration == null) return;
    for (SystemReceiver r : configuration.receivers) {
      context.getApplicationContext().registerReceiver(r, r.getIntentFilter());
    }
  }

  public static void e(String tag, String msg, Throwable tr) {
    android.util.Log.e(tag, configuration == null ? msg : configuration.formatter.format(tag, msg), tr);
  }
}
