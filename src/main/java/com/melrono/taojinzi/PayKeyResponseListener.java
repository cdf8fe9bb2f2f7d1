/*
 * Receives the signed payment package for PayOrderActivity. The request's payType and payment are
 * fixed at construction. On an OK response they go to onSignedPayment together with packageSign,
 * which is read from the response's parameter map.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

import java.util.Map;

/**
 * Holds the pay type and payment of the request so they travel with the signed package.
 */
class PayKeyResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {
    final String payType;
    final String payment;
    final PayOrderActivity activity;

    PayKeyResponseListener(PayOrderActivity activity, String payType, String payment) {
        super();
        this.activity = activity;
        this.payType = payType;
        this.payment = payment;
    }

	@Override
	public void onResponse(APIResponse<Object> result) {
		activity.statusHelper.hideLoading();
		if (result == null || !result.isOK()) {
			activity.statusHelper.hideLoading();
			CommonUtil.handleApiError(activity, result);
		} else {
			// The parameter is cast to a map without a check. A parameter of another type throws
			// ClassCastException here, a null parameter throws NullPointerException at get(), and
			// a packageSign value that is not a String fails its cast.
			@SuppressWarnings("unchecked")
			Map<String, Object> paramMap = (Map<String, Object>) result
					.getParameter();
			// The sign is passed on unchanged; a missing key gives null.
			String packageSign = (String) paramMap.get("packageSign");

			activity.onSignedPayment(payType, payment, packageSign);
		}
	}
}
