/*
 * Reports a failed MyOrderFragment request by showing a network error on its activity; unlike
 * PagingErrorListener, it leaves the fragment's paging and loading state unchanged.
 */
package com.melrono.taojinzi.order;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class MyOrderErrorListener implements ErrorListener {
	final MyOrderFragment fragment;
	MyOrderErrorListener(MyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		CommonUtil.showNetworkError(fragment.getActivity(), error);
	}
}
