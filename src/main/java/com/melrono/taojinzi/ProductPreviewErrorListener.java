/*
 * Volley error callback that only reports the network error on ProductPreviewActivity. Unlike the
 * other error listeners here, it changes no loading state.
 */
package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class ProductPreviewErrorListener implements com.android.volley.Response.ErrorListener {
    final ProductPreviewActivity activity;

    ProductPreviewErrorListener(ProductPreviewActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		CommonUtil.showNetworkError(activity, error);
	}
}
