/*
 * Success callback of the product request on ScoreProductPreviewActivity. hideLoading is called on
 * loadingHelper inside the callback itself, not posted as a message to ScorePreviewLoadingHandler.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Product detail listener. The loader hides in every case, OK responses go to showProduct, and
 * others go to handleApiError.
 */
class ScorePreviewGoodsListener implements
		com.android.volley.Response.Listener<APIResponse<Object>> {

	final ScoreProductPreviewActivity activity;

	ScorePreviewGoodsListener(ScoreProductPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(APIResponse<Object> response) {
		activity.loadingHelper.hideLoading();
		// A null response fails the first test and reaches handleApiError as null.
		if (response != null && response.isOK()) {
			activity.showProduct(response);
		} else {
			CommonUtil.handleApiError(activity, response);
		}
	}

}
