// Stand-in for the QR scanner's CameraManager: this device has no camera; the "camera" sees the image handed to setImage.
package com.mining.app.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
  private static CameraManager cameraManager;
  private static Bitmap image;
  private final Context context;
  private Handler previewHandler;
  private int previewMessage;

  private CameraManager(Context context) {
    this.context = context;
  }

  public static void init(Context context) {
    if (cameraManager == null) cameraManager = new CameraManager(context);
  }

  public static CameraManager get() {
    return cameraManager;
  }

  /** Test/host hook: the image in front of the camera; a running scan is told of it. */
  public static synchronized void setImage(Bitmap bitmap) {
    image = bitmap;
    if (cameraManager != null && cameraManager.previewHandler != null) {
      cameraManager.previewHandler.sendEmptyMessage(cameraManager.previewMessage);
    }
  }

  /** Takes the current image (null when there is none); each image is seen once. */
  public static synchronized Bitmap takeImage() {
    Bitmap b = image;
    image = null;
    return b;
  }

  /**
   * Opens nothing, unlike the zxing CameraManager, which opens the camera and shows its preview on
   * the holder.
   */
  public void openDriver(SurfaceHolder holder) throws IOException {
  }

  public void closeDriver() {
    stopPreview();
  }

  /** Sends message to handler now if an image is waiting, and whenever one is handed in later. */
  public synchronized void startPreview(Handler handler, int message) {
    previewHandler = handler;
    previewMessage = message;
    if (image != null) handler.sendEmptyMessage(message);
  }

  public synchronized void stopPreview() {
    previewHandler = null;
  }
}
