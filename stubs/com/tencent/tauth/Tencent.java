// Stand-in for the Tencent open SDK's Tencent: QQ is not installed here unless a test says so; a share then completes, else it reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
  /** The params of the last share call (for tests). */
  public static Bundle lastShareParams;
  /** Test hook: whether QQ counts as installed. */
  public static boolean installed;
  private final String appId;

  private Tencent(String appId) {
    this.appId = appId;
  }

  public static Tencent createInstance(String appId, Context context) {
    return new Tencent(appId);
  }

  public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    share(params, listener);
  }

  public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    share(params, listener);
  }

  private void share(Bundle params, IUiListener listener) {
    lastShareParams = params;
    if (listener != null && installed) listener.onComplete("{\"ret\":0}");
    else if (listener != null) listener.onError(new UiError(-1, "QQ is not installed", "appId " + appId));
  }
}
