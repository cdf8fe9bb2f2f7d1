// Stand-in for the Tencent open SDK's QzoneShare: the share Bundle keys the app uses.
package com.tencent.connect.share;

public class QzoneShare {
  public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
  public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
  public static final String SHARE_TO_QZONE_TITLE = "title";
  public static final String SHARE_TO_QQ_SUMMARY = "summary";
  public static final String SHARE_TO_QZONE_TARGET_URL = "targetUrl";
  public static final String SHARE_TO_QZONE_IMAGE_URL = "imageUrl";
}
