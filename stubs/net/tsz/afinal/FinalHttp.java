// Stand-in for afinal's FinalHttp: GET and POST on a worker thread, the text reply handed to the callback on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
  private static final ExecutorService POOL = Executors.newCachedThreadPool();
  private final Handler main = new Handler(Looper.getMainLooper());

  public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
    String q = "";
    try {
      q = params == null ? "" : params.getParamString();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    send(q.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + q, null, callBack);
  }

  public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
    send(url, params == null ? new AjaxParams() : params, callBack);
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  private void send(final String url, final AjaxParams body, final AjaxCallBack cb) {
    if (cb != null) cb.onStart();
    POOL.execute(new Runnable() {
      public void run() {
        int code = 0;
        Runnable done;
        try {
          HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
          // Timeouts are fixed here, while afinal's FinalHttp lets configTimeout set them.
          c.setConnectTimeout(15000);
          c.setReadTimeout(30000);
          if (body != null) body.writeTo(c);
          code = c.getResponseCode();
          InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
          ByteArrayOutputStream bo = new ByteArrayOutputStream();
          if (in != null) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) bo.write(buf, 0, n);
            in.close();
          }
          c.disconnect();
          final String text = bo.toString("UTF-8");
          if (code >= 300) throw new IOException("HTTP " + code + ": " + text);
          done = new Runnable() {
            public void run() {
              if (cb != null) cb.onSuccess(text);
            }
          };
        } catch (final Exception e) {
          final int no = code;
          done = new Runnable() {
            public void run() {
              if (cb != null) cb.onFailure(e, no, e.getMessage());
            }
          };
        }
        main.post(done);
      }
    });
  }
}
