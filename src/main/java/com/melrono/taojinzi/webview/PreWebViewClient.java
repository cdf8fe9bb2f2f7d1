/*
 * Loads every URL passed to shouldOverrideUrlLoading in the same preview WebView, finishing
 * MyPreWebViewActivity on two fixed URLs, and enables image loading after each page finishes.
 */
package com.melrono.taojinzi.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PreWebViewClient extends WebViewClient {
  final MyPreWebViewActivity activity;

  PreWebViewClient(MyPreWebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // A match only finishes the activity; the URL is still loaded below, and returning true keeps
    // the WebView from loading it a second time on its own.
    if ("http://api.store.example/index.php/AlipayAction/interrupt".equals(url)
        || "WQtaojinzi://id=1".equals(url)) {
      activity.finish();
    }
    view.loadUrl(url);
    return true;
  }
  
  @Override
  public void onPageFinished(WebView view, String url) {
    if (!activity.webView.getSettings().getLoadsImagesAutomatically()) {
      activity.webView.getSettings().setLoadsImagesAutomatically(true);
    }
  }
}
