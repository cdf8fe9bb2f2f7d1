/*
 * Volley error listener for the points shop list.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class IntegralShopErrorListener implements Response.ErrorListener {
    final IntegralShopActivity activity;

    IntegralShopErrorListener(IntegralShopActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        // Steps the page counter back by one, for example from 3 to 2, before reporting the
        // network error.
        this.activity.page--;
        CommonUtil.showNetworkError(this.activity, error);
    }
}
