/*
 * Volley error callback that only reports the network error, leaving the DeliveryAddressActivity
 * loading helper and loading dialog as they were.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class DeliveryPlainErrorListener implements Response.ErrorListener {

	final DeliveryAddressActivity activity;
	
	DeliveryPlainErrorListener(DeliveryAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
	    
		CommonUtil.showNetworkError(activity, error);
	}
}
