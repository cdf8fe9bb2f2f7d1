// Stand-in for Baidu push's PushManager: there is no push service here; startWork records its call.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
  /** The last startWork call's login type and key (for tests). */
  public static int lastLoginType = -1;
  public static String lastKey;

  public static void startWork(Context context, int loginType, String apiKeyOrToken) {
    lastLoginType = loginType;
    lastKey = apiKeyOrToken;
    android.util.Log.i("PushManager", "startWork type=" + loginType + " (no push service on this host)");
  }
}
