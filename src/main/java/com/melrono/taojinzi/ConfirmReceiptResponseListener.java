/*
 * Handles a Volley response for OrderDetailActivity. Loading is hidden in every case. A null or
 * non-OK APIResponse goes to CommonUtil's error handling, and an OK one shows a receipt-confirmed
 * toast and closes the screen.
 */
package com.melrono.taojinzi;

import android.widget.Toast;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class ConfirmReceiptResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {
    final OrderDetailActivity activity;

    ConfirmReceiptResponseListener(OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onResponse(APIResponse<Object> result) {
		activity.statePageHelper.hideLoading();
		if (result == null || !result.isOK()) {
			CommonUtil.handleApiError(activity, result);
		} else {
			Toast.makeText(activity, "确认收货成功！", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
}
