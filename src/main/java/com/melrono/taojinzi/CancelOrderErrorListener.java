package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class CancelOrderErrorListener implements com.android.volley.Response.ErrorListener {
    final OrderDetailActivity activity;

    CancelOrderErrorListener(OrderDetailActivity orderdetailactivity) {
        super();
        activity = orderdetailactivity;
    }

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		// Only the loading state is hidden, not replaced by the error page, so the order details
		// stay visible.
		activity.statePageHelper.hideLoading();
		CommonUtil.showNetworkError(activity, volleyerror);
	}
}
