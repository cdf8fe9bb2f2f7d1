package com.melrono.taojinzi.order;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Handles a failed page load for MyOrderListFragment. It rolls back the page counter and reports
 * the network error.
 */
class PageLoadErrorListener implements Response.ErrorListener {
	/** Parent Fragment */
	final MyOrderListFragment fragment;

	/**
	 * @param fragment The parent fragment that created this listener
	 */
	PageLoadErrorListener(MyOrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void onErrorResponse(VolleyError error) {
		// We won't try to resend the request, but we'll restore the
		// state of the fragment
		fragment.pageStateManager.showFailedState();
		fragment.listView.onRefreshComplete();
		// Undoes the increment made before the request, never going below 1. Page 3 becomes 2, and
		// pages 2 and 1 both become 1.
		if ((--fragment.page) <= 1) {
			fragment.page = 1;
		}
		CommonUtil.showNetworkError(fragment.getActivity(), error);
	}
}
