/*
 * Volley error listener for the goods list. It shows the list's error view, then reports the
 * network error through CommonUtil with the activity as context.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class GoodsListErrorListener implements Response.ErrorListener {
    final GoodsListActivity activity;

    GoodsListErrorListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        this.activity.loadingHelper.showError();
        CommonUtil.showNetworkError(this.activity, error);
    }
}
