/*
 * Volley success callback that ends loading, then passes an OK response to onCartLoaded. A null or
 * non-OK response shows the failed state before the API error is reported, the same flow as
 * DeliveryDataResponseListener with a different target.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class DeliveryOrderResponseListener implements Response.Listener<APIResponse<Object>> {

	final DeliveryAddressActivity activity;
	
	DeliveryOrderResponseListener(DeliveryAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(APIResponse<Object> response) {
	    
		activity.loadingHelper.finishLoading();
		if (response != null && response.isOK()) {
			activity.onCartLoaded(response);
		} else {
			
			activity.loadingHelper.showFailedState();
			CommonUtil.handleApiError(activity, response);
		}
	}
}
