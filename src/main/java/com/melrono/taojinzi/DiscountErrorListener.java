/*
 * Volley error callback for DiscountProductActivity that shows the failed loading state, ends any
 * pull-to-refresh in progress so its header stops, and reports the network error.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class DiscountErrorListener implements Response.ErrorListener {

	final DiscountProductActivity activity;
	
	DiscountErrorListener(DiscountProductActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
	    
		activity.loadingController.showFailedState();
		activity.refreshListView.onRefreshComplete();
		CommonUtil.showNetworkError(activity, error);
	}
}
