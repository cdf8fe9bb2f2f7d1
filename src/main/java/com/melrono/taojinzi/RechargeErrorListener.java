/*
 * Volley error callback for RechargeActivity that hides the loadingHelper state before reporting
 * the network error, so the page does not stay loading.
 */
package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class RechargeErrorListener implements com.android.volley.Response.ErrorListener {
    final RechargeActivity activity;

    RechargeErrorListener(RechargeActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingHelper.hideLoading();
		CommonUtil.showNetworkError(activity, error);
	}
}
