/*
 * Volley error callback that first clears OrderDetailActivity's loading state, so the page is not
 * left loading, and then reports the network error through CommonUtil.
 */
package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class CancelOrderErrorListener implements com.android.volley.Response.ErrorListener {
    final OrderDetailActivity activity;

    CancelOrderErrorListener(OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.statePageHelper.hideLoading();
		CommonUtil.showNetworkError(activity, error);
	}
}
