/*
 * Empty callback base for an ApiClient post. Each hook does nothing by default, so a subclass
 * overrides only the ones it needs.
 */
package com.melrono.taojinzi.http;

/**
 * Callback of an ApiClient post: onStart first, then onSuccess with the body on 2xx, else onFailure;
 * all on the main thread.
 */
public class TextResponseHandler {

	public void onStart() {
	}

	public void onSuccess(String t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
