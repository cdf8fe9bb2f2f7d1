package com.melrono.taojinzi.order;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * A network failure while cancelling only shows the error. The list is not reloaded, so rows stay
 * as they were.
 */
class CancelOrderErrorListener implements Response.ErrorListener {
	/** Parent Fragment */
	final MyOrderListFragment fragment;

	/**
	 * @param fragment The parent fragment that created this listener
	 */
	CancelOrderErrorListener(MyOrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		CommonUtil.showNetworkError(fragment.getActivity(), error);
	}
}
