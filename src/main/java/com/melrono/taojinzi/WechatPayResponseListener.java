package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

import java.util.Map;

/**
 * Holds the order id and pay type of the request so they travel with the signed package.
 */
class WechatPayResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {
    final String orderId;
    final String payType;
    final PayOrderActivity activity;

    WechatPayResponseListener(PayOrderActivity payorderactivity, String s, String s1) {
        super();
        activity = payorderactivity;
        orderId = s;
        payType = s1;
    }

	@Override
	public void onResponse(APIResponse<Object> result) {
		activity.statusHelper.hideLoading();
		if (result == null || !result.isOK()) {
			activity.statusHelper.hideLoading();
			CommonUtil.handleApiError(activity, result);
		} else {
			@SuppressWarnings("unchecked")
			Map<String, Object> paramMap = (Map<String, Object>) result
					.getParameter();
			// The sign is passed on unchanged; a missing key gives null.
			String packageSign = (String) paramMap.get("packageSign");

			activity.onSignedPayment(orderId, payType, packageSign);
		}
	}
}
