package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class ProductPreviewErrorListener implements com.android.volley.Response.ErrorListener {
    final ProductPreviewActivity activity;

    ProductPreviewErrorListener(ProductPreviewActivity productpreviewactivity) {
        super();
        activity = productpreviewactivity;
    }

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		// Only a network message is shown; the loader state is left as it is.
		CommonUtil.showNetworkError(activity, volleyerror);
	}
}
