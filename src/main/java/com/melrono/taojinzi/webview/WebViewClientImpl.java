/*
 * Loads every URL passed to shouldOverrideUrlLoading in MyWebViewActivity's WebView; on two fixed
 * URLs it also finishes that screen and starts the one named by its className, while still loading
 * the URL.
 */
package com.melrono.taojinzi.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {
  final MyWebViewActivity activity;

  WebViewClientImpl(MyWebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if ("http://api.store.example/index.php/AlipayAction/interrupt".equals(url)
        || "WQtaojinzi://id=1".equals(url)) {
      activity.finish();
      activity.startTargetActivity(activity.className);
    }
    view.loadUrl(url);
    return true;
  }
}
