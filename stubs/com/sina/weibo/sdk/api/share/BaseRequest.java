// Stand-in for the Weibo SDK's BaseRequest: a request with its transaction id.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
  public String transaction;
}
