/*
 * Volley success callback that passes an OK response to onAddressCountLoaded and reports a null or
 * non-OK one through CommonUtil. Unlike the other delivery listeners, it never touches the loading
 * indicator.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class DeliveryLoadResponseListener implements Response.Listener<APIResponse<Object>> {

	final DeliveryAddressActivity activity;
	
	DeliveryLoadResponseListener(DeliveryAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(APIResponse<Object> response) {
	    
		if (response != null && response.isOK()) {
			activity.onAddressCountLoaded(response);
		} else {
			CommonUtil.handleApiError(activity, response);
		}
	}
}
