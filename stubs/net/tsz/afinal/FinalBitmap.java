// Stand-in for afinal's FinalBitmap: loads image URLs into views on worker threads, with a memory cache.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
  /**
   * A memory cache only, shared by every instance; afinal's FinalBitmap also keeps images in a
   * disk cache, which its clearCache empties as well.
   */
  private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 << 20) {
    @Override
    protected int sizeOf(String key, Bitmap value) {
      return value.getByteCount();
    }
  };
  private final Map<View, String> pending = new WeakHashMap<View, String>();
  private final Handler main = new Handler(Looper.getMainLooper());
  private final Context context;
  private int threads = 3;
  private int failImage;
  private ExecutorService pool;

  private FinalBitmap(Context context) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  /**
   * Returns a new instance on every call, unlike afinal, whose create hands back one shared
   * FinalBitmap.
   */
  public static FinalBitmap create(Context context) {
    return new FinalBitmap(context);
  }

  public FinalBitmap configBitmapLoadThreadSize(int size) {
    threads = Math.max(1, size);
    return this;
  }

  public FinalBitmap configLoadfailImage(int resId) {
    failImage = resId;
    return this;
  }

  public void clearCache() {
    CACHE.evictAll();
  }

  public void display(final View view, final String url) {
    if (view == null || url == null || url.length() == 0) return;
    Bitmap cached = CACHE.get(url);
    synchronized (pending) {
      pending.put(view, url);
    }
    if (cached != null) {
      show(view, url, cached);
      return;
    }
    if (pool == null) pool = Executors.newFixedThreadPool(threads);
    pool.execute(new Runnable() {
      public void run() {
        Bitmap bmp = null;
        try {
          InputStream in = new URL(url).openStream();
          try {
            bmp = BitmapFactory.decodeStream(in);
          } finally {
            in.close();
          }
        } catch (Exception e) {
          android.util.Log.w("FinalBitmap", "load failed: " + url, e);
        }
        if (bmp != null) CACHE.put(url, bmp);
        final Bitmap result = bmp;
        main.post(new Runnable() {
          public void run() {
            show(view, url, result);
          }
        });
      }
    });
  }

  // Sets the image unless the view has since been given another URL (recycled list rows).
  private void show(View view, String url, Bitmap bmp) {
    synchronized (pending) {
      if (!url.equals(pending.get(view))) return;
      pending.remove(view);
    }
    if (bmp == null && failImage == 0) return;
    if (view instanceof ImageView) {
      if (bmp != null) ((ImageView) view).setImageBitmap(bmp);
      else ((ImageView) view).setImageResource(failImage);
    } else if (bmp != null) {
      view.setBackground(new BitmapDrawable(context.getResources(), bmp));
    } else {
      view.setBackgroundResource(failImage);
    }
  }
}
