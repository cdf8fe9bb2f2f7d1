/*
 * Handles a failed delivery request: it closes the activity's loading dialog and shows the network
 * error to the user.
 */
package com.melrono.taojinzi;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class CartDeliveryErrorListener implements ErrorListener {
	final CartActivity activity;

	CartDeliveryErrorListener(final CartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		activity.loadingDialog.dismiss();
		CommonUtil.showNetworkError(activity, error);
	}
}
