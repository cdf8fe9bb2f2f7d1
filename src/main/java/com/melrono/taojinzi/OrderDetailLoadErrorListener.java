package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class OrderDetailLoadErrorListener implements com.android.volley.Response.ErrorListener {
    final OrderDetailActivity activity;

    OrderDetailLoadErrorListener(OrderDetailActivity orderdetailactivity) {
        super();
        activity = orderdetailactivity;
    }

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		// A transport failure switches the page to its error state, closes the dialog and shows a
		// network message.
		activity.statePageHelper.showError();
		activity.loadingDialog.dismiss();
		CommonUtil.showNetworkError(activity, volleyerror);
	}
}
