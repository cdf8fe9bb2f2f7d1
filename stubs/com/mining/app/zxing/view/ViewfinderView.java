// Stand-in for the QR scanner's ViewfinderView: dims the preview around a square scanning frame.
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void drawViewfinder() {
    invalidate();
  }

  /**
   * Only dims the surround and outlines a frame; the scanner's real view also draws a moving scan
   * line.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    int w = getWidth(), h = getHeight(), s = Math.min(w, h) * 3 / 5;
    int l = (w - s) / 2, t = (h - s) / 2, r = l + s, b = t + s;
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(0x60000000);
    canvas.drawRect(0, 0, w, t, paint);
    canvas.drawRect(0, t, l, b, paint);
    canvas.drawRect(r, t, w, b, paint);
    canvas.drawRect(0, b, w, h, paint);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    paint.setColor(0xFF22CC66);
    canvas.drawRect(l, t, r, b, paint);
  }
}
