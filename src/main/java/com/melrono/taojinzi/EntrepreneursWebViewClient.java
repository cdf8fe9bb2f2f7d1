/*
 * Keeps navigation inside the WebView: each requested URL is loaded into the same view, and
 * returning true stops the system from handling it elsewhere.
 */
package com.melrono.taojinzi;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class EntrepreneursWebViewClient extends WebViewClient {
	
	final EntrepreneursActivity activity;
	
	EntrepreneursWebViewClient(EntrepreneursActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    
		view.loadUrl(url);
		return true;
	}
}
