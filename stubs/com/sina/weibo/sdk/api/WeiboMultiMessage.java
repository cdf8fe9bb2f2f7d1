// Stand-in for the Weibo SDK's WeiboMultiMessage: a text and an image sent together.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
  public TextObject textObject;
  public ImageObject imageObject;
}
