/*
 * Volley error callback for the pay-key request of PayOrderActivity. statusHelper ends loading and
 * CommonUtil.showNetworkError reports the failure, and onSignedPayment is never reached on this
 * path.
 */
package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class PayKeyErrorListener implements com.android.volley.Response.ErrorListener {
    final PayOrderActivity activity;

    PayKeyErrorListener(PayOrderActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		// A transport failure hides loading and shows a network message; no payment is started.
		activity.statusHelper.hideLoading();
		CommonUtil.showNetworkError(activity, error);
	}
}
