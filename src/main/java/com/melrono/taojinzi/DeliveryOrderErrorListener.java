/*
 * Volley error callback that puts the DeliveryAddressActivity loading helper into its failed state
 * and then reports the network error through CommonUtil.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class DeliveryOrderErrorListener implements Response.ErrorListener {

	final DeliveryAddressActivity activity;
	
	DeliveryOrderErrorListener(DeliveryAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
	    
		activity.loadingHelper.showFailedState();
		CommonUtil.showNetworkError(activity, error);
	}
}
