/*
 * Volley error callback for the integral request of ScoreProductPreviewActivity. It leaves
 * orderButton, userIntegral and userIntegralText unchanged, so they keep their earlier state.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Error path of the integral request: hides the loader, then shows the network error.
 */
class ScorePreviewIntegralErrorListener implements Response.ErrorListener {

	final ScoreProductPreviewActivity activity;

	ScorePreviewIntegralErrorListener(ScoreProductPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError err) {
		activity.loadingHelper.hideLoading();
		CommonUtil.showNetworkError(this.activity, err);
	}

}
