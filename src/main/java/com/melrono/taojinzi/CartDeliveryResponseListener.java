/*
 * Handles the reply to the delivery request and opens the delivery address screen when it
 * succeeds. The loading dialog is closed first, whatever the result.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class CartDeliveryResponseListener implements Listener<APIResponse<Object>> {
	final CartActivity activity;

	CartDeliveryResponseListener(final CartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(final APIResponse<Object> response) {
		activity.loadingDialog.dismiss();
		if (response == null || !response.isOK()) {
			// Code "1" shows the server's own message as a toast; any other failure, including a
			// null reply, goes to the shared error handler.
			if (response != null && "1".equals(response.code))
				Toast.makeText(activity, response.getResponseMessage(), Toast.LENGTH_SHORT).show();
			else
				CommonUtil.handleApiError(activity, response);
			return;
		}
		final Intent intent = new Intent(activity, DeliveryAddressActivity.class);
		activity.startActivity(intent);
	}
}
