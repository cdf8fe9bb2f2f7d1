/*
 * Error callback tied to one SortActivity: a failed brand request switches that screen's loading
 * controller to its failure view, then reports the network error with the activity as context.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 分类-刷新失败监听器
 *
 */
class BrandErrorListener implements Response.ErrorListener {
	
	/**
	 * Holds its SortActivity so a failed refresh can update that screen.
	 */
	BrandErrorListener(SortActivity activity) {
		this.activity = activity;
	}

	final SortActivity activity;
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// Leaves the loading view in its failure state rather than dismissing it.
		activity.loadingController.showFailure();

		CommonUtil.showNetworkError(activity, error);
	}

}
