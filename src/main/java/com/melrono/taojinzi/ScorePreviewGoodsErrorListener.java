/*
 * Volley error callback for the product request of ScoreProductPreviewActivity, paired with
 * ScorePreviewGoodsListener. showProduct is never called on this path.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Error path of the product request: hides the loader, then shows the network error.
 */
class ScorePreviewGoodsErrorListener implements Response.ErrorListener {

	final ScoreProductPreviewActivity activity;

	ScorePreviewGoodsErrorListener(ScoreProductPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError err) {
		activity.loadingHelper.hideLoading();
		CommonUtil.showNetworkError(this.activity, err);
	}

}
