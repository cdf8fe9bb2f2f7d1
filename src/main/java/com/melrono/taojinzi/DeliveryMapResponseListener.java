/*
 * Success callback for a reply whose payload is a string-keyed map. It dismisses the loading
 * dialog before checking the result, so the dialog closes on every outcome, then passes an OK
 * response to onOrderSubmitted or reports a null or non-OK one.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

import java.util.Map;

class DeliveryMapResponseListener implements Response.Listener<APIResponse<Map<String, Object>>> {

	final DeliveryAddressActivity activity;
	
	DeliveryMapResponseListener(DeliveryAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(APIResponse<Map<String, Object>> response) {
	    
		activity.loadingDialog.dismiss();
		if (response != null && response.isOK()) {
			activity.onOrderSubmitted(response);
		} else {
			CommonUtil.handleApiError(activity, response);
		}
	}
}
