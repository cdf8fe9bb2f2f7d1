/*
 * Routes a Volley response for ProductPreviewActivity. A null or non-OK APIResponse goes to
 * CommonUtil's error handling and an OK one goes to bindGoods; no loading state is touched here.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class ProductPreviewResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {
    final ProductPreviewActivity activity;

    ProductPreviewResponseListener(ProductPreviewActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onResponse(APIResponse<Object> result) {
		if (result == null || !result.isOK()) {
			CommonUtil.handleApiError(activity, result);
		} else {
			activity.bindGoods(result);
		}
	}
}
