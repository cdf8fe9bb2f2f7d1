/*
 * Volley error callback that dismisses the DeliveryAddressActivity loading dialog, not the page
 * loading indicator, and then reports the network error.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class DeliveryMapErrorListener implements Response.ErrorListener {

	final DeliveryAddressActivity activity;
	
	DeliveryMapErrorListener(DeliveryAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
	    
		activity.loadingDialog.dismiss();
		CommonUtil.showNetworkError(activity, error);
	}
}
