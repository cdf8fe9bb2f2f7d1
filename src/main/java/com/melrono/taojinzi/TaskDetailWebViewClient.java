/*
 * Keeps navigation of the score task detail page inside its WebView by loading each requested URL
 * in the same view; the activity is only stored at construction.
 */
package com.melrono.taojinzi;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TaskDetailWebViewClient extends WebViewClient {

	final ScoreTaskDetailActivity activity;

	TaskDetailWebViewClient(ScoreTaskDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every link loads inside this WebView, and returning true keeps it from going to an external
	 * browser.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
