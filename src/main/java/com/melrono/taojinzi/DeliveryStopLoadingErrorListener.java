/*
 * Volley error callback that puts the DeliveryAddressActivity loading helper into its failed state
 * and reports the network error, the same steps as DeliveryOrderErrorListener.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class DeliveryStopLoadingErrorListener implements Response.ErrorListener {

	final DeliveryAddressActivity activity;
	
	DeliveryStopLoadingErrorListener(DeliveryAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
	    
		activity.loadingHelper.showFailedState();
		CommonUtil.showNetworkError(activity, error);
	}
}
