/*
 * Volley success callback that ends both the loading indicator and any pull-to-refresh before
 * checking the result, so neither is left running. It then passes an OK response to
 * onProductsLoaded or reports a null or non-OK one.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class DiscountResponseListener implements Response.Listener<APIResponse<Object>> {

	final DiscountProductActivity activity;
	
	DiscountResponseListener(DiscountProductActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onResponse(APIResponse<Object> response) {
	    
		activity.loadingController.finishLoading();
		activity.refreshListView.onRefreshComplete();
		if (response != null && response.isOK()) {
			activity.onProductsLoaded(response);
		} else {
			
			CommonUtil.handleApiError(activity, response);
		}
	}
}
