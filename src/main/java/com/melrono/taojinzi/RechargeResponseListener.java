/*
 * Handles a Volley response for RechargeActivity. Loading is hidden first, a null or non-OK
 * APIResponse is passed to CommonUtil's error handling, and an OK one goes to showPayments.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class RechargeResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {
    final RechargeActivity activity;

    RechargeResponseListener(RechargeActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onResponse(APIResponse<Object> result) {
		activity.loadingHelper.hideLoading();
		if (result == null || !result.isOK()) {
			CommonUtil.handleApiError(activity, result);
		} else {
			activity.showPayments(result);
		}
	}
}
