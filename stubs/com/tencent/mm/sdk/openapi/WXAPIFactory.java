// Stand-in for the WeChat SDK's WXAPIFactory: WeChat is not installed here unless a test says so; nothing registers, and nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
  /** The last request given to sendReq (for tests). */
  public static BaseReq lastReq;
  /** Test hook: whether WeChat counts as installed. */
  public static boolean installed;

  public static IWXAPI createWXAPI(Context context, String appId) {
    return createWXAPI(context, appId, false);
  }

  /**
   * checkSignature is ignored here; the WeChat SDK uses it to verify WeChat's signature.
   */
  public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
    return new IWXAPI() {
      public boolean registerApp(String id) {
        return false;
      }

      public boolean isWXAppInstalled() {
        return installed;
      }

      public boolean sendReq(BaseReq req) {
        lastReq = req;
        return false;
      }
    };
  }
}
