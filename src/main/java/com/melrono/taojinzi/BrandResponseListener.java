/*
 * Success callback for SortActivity's brand request: it dismisses the loading controller, then
 * passes every non-null response to the static SortActivity.callOnBrandsResponse, together with
 * the activity.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 分类-请求成功监听器
 *
 */
class BrandResponseListener implements Response.Listener<APIResponse<Object>> {

	BrandResponseListener(SortActivity sortActivity) {
		this.activity = sortActivity;
	}

	final SortActivity activity;

	@Override
	public void onResponse(APIResponse<Object> response) {
		// Dismissed first so the loading view ends in both branches.
		activity.loadingController.dismiss();

		// Only a null response goes to handleApiError; any non-null response goes to
		// handleCategroyResponse.
		if (response != null) {
			// isOK is not checked here, so callOnBrandsResponse also receives responses that carry
			// an error code.
			SortActivity.callOnBrandsResponse(activity, response);
		}else {
			CommonUtil.handleApiError(activity, response);			
		}
	}

}
