/*
 * Handles a Volley response for PayOrderActivity. Loading is hidden first, a null or non-OK
 * APIResponse is passed to CommonUtil's error handling, and an OK one goes to loadPaymentList.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class PayOrderInitResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {
    final PayOrderActivity activity;

    PayOrderInitResponseListener(PayOrderActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onResponse(APIResponse<Object> response) {
		activity.statusHelper.hideLoading();
		if (response == null || !response.isOK()) {
			CommonUtil.handleApiError(activity, response);
		} else {
			activity.loadPaymentList(response);
		}
	}
}
