/*
 * Ends loading for a cart query on every reply, before anything else. An OK reply goes to
 * onCartLoaded; a null or failed reply goes to the shared API error handler and leaves the current
 * cart untouched.
 */
package com.melrono.taojinzi;

import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class CartQueryResponseListener implements Listener<APIResponse<Object>> {
	final CartActivity activity;

	CartQueryResponseListener(final CartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(final APIResponse<Object> response) {
		activity.loadingHelper.hide();
		activity.loadingDialog.dismiss();
		if (response == null || !response.isOK()) {
			CommonUtil.handleApiError(activity, response);
			return;
		}
		activity.onCartLoaded(response);
	}
}
