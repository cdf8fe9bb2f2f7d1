/*
 * Handles the reply to saving cart quantities before checkout. A null or failed reply closes the
 * loading dialog and is reported through the shared API error handler; an OK reply starts the
 * stock check.
 */
package com.melrono.taojinzi;

import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class CartCheckoutResponseListener implements Listener<APIResponse<Object>> {
	final CartActivity activity;

	CartCheckoutResponseListener(final CartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(final APIResponse<Object> response) {
		if (response == null || !response.isOK()) {
			activity.loadingDialog.dismiss();
			CommonUtil.handleApiError(activity, response);
			return;
		}
		// The loading dialog stays open on success and covers the stock check that follows.
		activity.proceedToCheckout();
	}
}
