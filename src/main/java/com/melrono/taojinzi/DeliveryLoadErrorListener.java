/*
 * Volley error callback for DeliveryAddressActivity that only ends the loading indicator, without
 * switching to its failed state, then reports the network error through CommonUtil.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class DeliveryLoadErrorListener implements Response.ErrorListener {

	final DeliveryAddressActivity activity;
	
	DeliveryLoadErrorListener(DeliveryAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
	    
		activity.loadingHelper.finishLoading();
		CommonUtil.showNetworkError(activity, error);
	}
}
