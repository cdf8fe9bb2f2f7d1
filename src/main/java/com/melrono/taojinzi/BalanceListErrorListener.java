/*
 * Error callback for BalanceActivity's records and totals requests: it ends whichever loading UI
 * started the request, then shows the network error. page is left as it was, so the next request
 * asks for the same page again.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 余额明细-列表失败监听器
 *
 */
class BalanceListErrorListener implements Response.ErrorListener {

	/**
	 * refresh tells which loading UI started the request.
	 */
	BalanceListErrorListener(BalanceActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	final BalanceActivity activity;

	final boolean refresh;

	@Override
	public void onErrorResponse(VolleyError error) {
		// True means a pull-to-refresh, so the pull view is reset instead of the loader dialog.
		if (!refresh)
			activity.loader.dismiss();
		else
			activity.pullListView.onRefreshComplete();

		CommonUtil.showNetworkError(activity, error);
	}

}
