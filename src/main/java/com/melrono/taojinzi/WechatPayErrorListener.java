package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class WechatPayErrorListener implements com.android.volley.Response.ErrorListener {
    final PayOrderActivity activity;

    WechatPayErrorListener(PayOrderActivity payorderactivity) {
        super();
        activity = payorderactivity;
    }

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		// A transport failure hides loading and shows a network message; no payment is started.
		activity.statusHelper.hideLoading();
		CommonUtil.showNetworkError(activity, volleyerror);
	}
}
