// Stand-in for the Weibo SDK's WeiboShareSDK: the Weibo client is not installed here, so register and send return false.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
  /** The last request sent (for tests). */
  public static BaseRequest lastRequest;

  public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
    return new IWeiboShareAPI() {
      public boolean registerApp() {
        return false;
      }

      public boolean sendRequest(BaseRequest request) {
        lastRequest = request;
        return false;
      }
    };
  }
}
