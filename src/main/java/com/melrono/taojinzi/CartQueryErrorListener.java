/*
 * When the cart query fails at the network level, hides both the page loader and the loading
 * dialog, then shows the network error message.
 */
package com.melrono.taojinzi;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class CartQueryErrorListener implements ErrorListener {
	final CartActivity activity;

	CartQueryErrorListener(final CartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		activity.loadingHelper.hide();
		activity.loadingDialog.dismiss();
		CommonUtil.showNetworkError(activity, error);
	}
}
