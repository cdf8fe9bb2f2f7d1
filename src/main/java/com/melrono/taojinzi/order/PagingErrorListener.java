/*
 * Handles a failed page load for MyOrderFragment. It shows the failure state, stops the
 * pull-to-refresh indicator, steps the page number back and reports the network error.
 */
package com.melrono.taojinzi.order;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class PagingErrorListener implements ErrorListener {
	final MyOrderFragment fragment;
	PagingErrorListener(MyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.loader.showLoadFailed();
		fragment.listView.onRefreshComplete();
		// Undoes the increment made before the failed request. For example, page 3 becomes 2, and
		// page 1 becomes 0, which is then clamped back to 1.
		fragment.page -= 1; // 重置页号
		if(fragment.page <= 1) {
			fragment.page = 1;
		}
		CommonUtil.showNetworkError(fragment.getActivity(), error);
	}
}
