/*
 * Displays the HTML string passed in the "url" extra in a WebView. loadDataWithBaseURL treats the
 * extra as page markup to render, not as an address to fetch. Back steps through the WebView
 * history first and closes the activity when there is none; the title-bar back button closes it at
 * once.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import net.tsz.afinal.annotation.view.ViewInject;

public class ProductDetailWebView extends BaseActivity {

	@ViewInject(id = R.id.web_view, click = "")
	private WebView webView;
	@ViewInject(id = R.id.title_text, click = "")
	private TextView titleText;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("url"),
				"text/html", "utf-8", null);

	}

	public void click(View v) {
		if (v.getId() == R.id.pre) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false after finish() when there is no history left, so the key event is not
		// reported as handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
			finish();
		}

		return false;
	}

}
