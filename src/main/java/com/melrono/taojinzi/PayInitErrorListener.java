package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class PayInitErrorListener implements com.android.volley.Response.ErrorListener {
    final PayOrderActivity activity;

    PayInitErrorListener(PayOrderActivity payorderactivity) {
        super();
        activity = payorderactivity;
    }

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		// A transport failure hides loading and shows a network message.
		activity.statusHelper.hideLoading();
		CommonUtil.showNetworkError(activity, volleyerror);
	}
}
