/*
 * Preview screen that loads the page given by the "url" extra and shows the "title" extra in its
 * title bar. Image and layer settings are applied before PreWebViewClient is attached. That client
 * closes the screen on two fixed URLs and turns automatic image loading back on once a page
 * finishes. The back key walks the page history and closes the screen when none is left.
 */
package com.melrono.taojinzi.webview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrono.taojinzi.BaseActivity;
import com.melrono.taojinzi.R;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("NewApi")
public class MyPreWebViewActivity extends BaseActivity  {
  private static final String INTERRUPT_URL = "http://api.store.example/index.php/AlipayAction/interrupt";
  private static final String SCHEME_URL = "WQtaojinzi://id=1";
  @ViewInject(click="", id = R.id.title_text)
  private TextView titleText;  
  @ViewInject(click="", id = R.id.web_view)
  WebView webView;

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_pre_webview);
    initWebSettings();
    webView.setWebViewClient(new PreWebViewClient(this));
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webView.getSettings().setDefaultTextEncodingName("UTF-8");
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebChromeClient(new WebChromeClient());
    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      // A missing url extra loads the empty string; with no extras at all nothing is loaded and
      // the layout's own title text stays.
      String url = bundle.getString("url", "");
      webView.loadUrl(url);
      String title = bundle.getString("title", "店铺预览");
      titleText.setText(title);
    }
  }
  
  /**
   * Below KitKat images start off disabled, and PreWebViewClient.onPageFinished turns them on
   * after the first page; from Honeycomb on the WebView draws in a software layer.
   */
  public void initWebSettings() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webView.getSettings().setLoadsImagesAutomatically(true);
    } else {
      webView.getSettings().setLoadsImagesAutomatically(false);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }
  
  
  /**
   * Only the view with id pre reacts; it closes the screen.
   */
  public void click(View v) {
    switch (v.getId()) { 
    case R.id.pre:
        finish();
        break; 
   }

  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed: it steps back through history or finishes, while other keys return
    // false without reaching the superclass handler.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        finish();
      }
      return true;
    }
    return false;
  }
  
}
