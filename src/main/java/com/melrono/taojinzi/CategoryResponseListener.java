/*
 * Completes a SortActivity category request. The loading controller is dismissed on every reply,
 * and a reply is then handed back through the activity's static callOnCategoriesResponse helper.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Any non-null response, OK or not, goes to onCategoriesResponse. Only null reaches
 * handleApiError.
 */
class CategoryResponseListener implements
		Response.Listener<APIResponse<Object>> {

	final SortActivity activity;

	CategoryResponseListener(SortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(APIResponse<Object> response) {
		activity.loadingController.dismiss();
		if (response != null) {
			SortActivity.callOnCategoriesResponse(activity, response);
		} else {
			CommonUtil.handleApiError(activity, response);
		}
	}

}
