// Stand-in for the Weibo SDK's IWeiboShareAPI: registering the app and sending share requests.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
  boolean registerApp();

  boolean sendRequest(BaseRequest request);
}
