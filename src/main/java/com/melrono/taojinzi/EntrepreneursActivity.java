/*
 * Opens a WebView with JavaScript enabled and UTF-8 as the default text encoding, and attaches a
 * client built around this activity. It loads SHOP_APPLY_URL after substituting the stored id for
 * its #mchat_id# token.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.melrono.taojinzi.util.AppConstants;

import net.tsz.afinal.annotation.view.ViewInject;

public class EntrepreneursActivity extends BaseActivity {

	@ViewInject(id = R.id.web_view, click = "")
	private WebView webView;
 
	private long lastTime = 0;
 
	private String url = "";

	@Override
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_entrepreneurs);
 
		this.webView.setWebViewClient(new EntrepreneursWebViewClient(this));
		this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
		this.webView.getSettings().setJavaScriptEnabled(true); 
		SharedPreferences sharedPreferences = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		
		// The id comes from the "UserInfo" preferences and defaults to 0 when absent. For example,
		// a stored 42 replaces every "#mchat_id#" in the URL with "42".
		url= AppConstants.SHOP_APPLY_URL.replace("#mchat_id#", sharedPreferences.getLong("mchat_id", 0)+"");
		this.webView.loadUrl(url);
		
	}
}
