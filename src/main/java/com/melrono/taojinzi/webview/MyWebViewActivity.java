/*
 * Browser screen that loads the "url" extra and keeps the optional "className" and "data" extras
 * for later. Reaching one of two fixed URLs (through WebViewClientImpl) or picking choice 0 in the
 * close dialog (through ChoiceDialogListener) finishes this screen and calls startTargetActivity.
 * The back, forward and refresh buttons and the back key act on page history. The close button, or
 * the back key once history is empty, opens the close dialog.
 */
package com.melrono.taojinzi.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melrono.taojinzi.BaseActivity;
import com.melrono.taojinzi.R;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.widgets.dialog.MyChoiceDialog;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("NewApi")
public class MyWebViewActivity extends BaseActivity  {
  private static final String INTERRUPT_URL = "http://api.store.example/index.php/AlipayAction/interrupt";
  private static final String SCHEME_URL = "WQtaojinzi://id=1";
  @ViewInject(click="", id = R.id.web_view)
  private WebView webView;
  /**
   * Package-visible so ChoiceDialogListener can cancel it; each showCloseDialog call replaces it
   * with a new dialog.
   */
  MyChoiceDialog choiceDialog;
  String className = null;
  private String data = null;

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.web_view);
    webView.setWebViewClient(new WebViewClientImpl(this));
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webView.getSettings().setDefaultTextEncodingName("UTF-8");
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebChromeClient(new WebChromeClient());
    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      // className is a key into AppConstants.ACTIVITY_CLASSES; when it is left null, no screen is
      // started as this one closes.
      className = bundle.getString("className", null);
      data = bundle.getString("data", null);
      // Unlike className and data, url is read with no explicit default.
      String url = bundle.getString("url");
      webView.loadUrl(url);
    }
    
  }
  
  /**
   * Callers run finish first; finish only schedules the close, so startActivity here still works,
   * and data, if present, travels on as the "data" extra.
   */
  final void startTargetActivity(String action) {
    if (action != null) {
      Intent intent = new Intent(this, AppConstants.ACTIVITY_CLASSES.get(action));
      if (data != null) {
        intent.putExtra("data", data);
      }
      startActivity(intent);
    }
  }
  
  private void showCloseDialog() {
    choiceDialog = new MyChoiceDialog(this, "关闭询问", "是否确定要关闭当前网页？", "关  闭", "继续浏览", R.style.MyDialog, new ChoiceDialogListener(this));
    choiceDialog.show();
  }

  public void click(View v) {
    switch (v.getId()) { 
    case R.id.close:
        showCloseDialog();
        break; 
    case R.id.back:
        if (webView.canGoBack()) {
          webView.goBack();          
        }
        break;
    case R.id.forward:
        if (webView.canGoForward()) {
          webView.goForward();          
        }
        break;
    case R.id.refresh:
        webView.reload();
        break;
    }

  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed, and showing the dialog replaces leaving directly; other keys return
    // false without reaching the superclass handler.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        showCloseDialog();
      }
      return true;
    }
    return false;
  }
}
