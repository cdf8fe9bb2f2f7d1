// Stand-in for the Weibo SDK's ImageObject: the image part of a Weibo message, held as JPEG bytes.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
  public String actionUrl;
  public byte[] imageData;

  public void setImageObject(Bitmap bitmap) {
    if (bitmap == null) return;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
    imageData = out.toByteArray();
  }
}
