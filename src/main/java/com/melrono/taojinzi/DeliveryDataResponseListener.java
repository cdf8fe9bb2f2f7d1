/*
 * Volley success callback that always ends loading first. It then hands an OK response to
 * onAddressLoaded, or for a null or non-OK response shows the failed state and reports the API
 * error.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class DeliveryDataResponseListener implements Response.Listener<APIResponse<Object>> {

	final DeliveryAddressActivity activity;
	
	DeliveryDataResponseListener(DeliveryAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(APIResponse<Object> response) {
	    
		activity.loadingHelper.finishLoading();
		if (response != null && response.isOK()) {
			activity.onAddressLoaded(response);
		} else {
			
			activity.loadingHelper.showFailedState();
			CommonUtil.handleApiError(activity, response);
		}
	}
}
