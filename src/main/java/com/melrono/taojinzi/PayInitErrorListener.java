/*
 * Volley error callback for PayOrderActivity that hides the statusHelper loading state before
 * reporting the network error, so the page does not stay loading.
 */
package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class PayInitErrorListener implements com.android.volley.Response.ErrorListener {
    final PayOrderActivity activity;

    PayInitErrorListener(PayOrderActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.statusHelper.hideLoading();
		CommonUtil.showNetworkError(activity, error);
	}
}
