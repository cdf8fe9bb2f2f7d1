/*
 * Attached to SortActivity's category request. On a network failure it switches that screen's
 * loading controller to its failure view and then shows the error message.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 分类-请求失败监听器
 *
 */
class CategoryErrorListener implements Response.ErrorListener {

	/**
	 * Holds its SortActivity so a failed request can update that screen's loading view.
	 */
	CategoryErrorListener(SortActivity activity) {
		this.activity = activity;
	}

	final SortActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		// Shows the failure state rather than dismissing the loading view.
		activity.loadingController.showFailure();

		CommonUtil.showNetworkError(activity, error);
	}

}
