// Stand-in for the QR scanner's CaptureActivityHandler: decodes the camera stand-in's image with zxing and reports it to the activity.
package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melrono.taojinzi.MipcaActivityCapture;
import com.mining.app.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {
  private static final int DECODE = 1;
  private final MipcaActivityCapture activity;
  private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

  public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
      String characterSet) {
    // Decoding runs here on the main thread, unlike zxing's CaptureActivityHandler, which starts a
    // separate decode thread.
    super(Looper.getMainLooper());
    this.activity = activity;
    if (decodeFormats != null && !decodeFormats.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    activity.drawViewfinder();
    CameraManager.get().startPreview(this, DECODE);
  }

  @Override
  public void handleMessage(Message message) {
    Bitmap image = message.what == DECODE ? CameraManager.takeImage() : null;
    if (image == null) return;
    int w = image.getWidth(), h = image.getHeight();
    int[] pixels = new int[w * h];
    image.getPixels(pixels, 0, w, 0, 0, w, h);
    Result result;
    try {
      result = new MultiFormatReader().decode(
          new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
    } catch (ReaderException e) {
      return; // no code in this image: keep scanning
    }
    activity.onScanResult(result, image);
  }

  public void quitSynchronously() {
    CameraManager.get().stopPreview();
    removeCallbacksAndMessages(null);
  }
}
