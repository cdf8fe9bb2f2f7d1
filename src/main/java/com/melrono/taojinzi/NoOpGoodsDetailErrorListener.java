/*
 * Volley error listener for a goods detail request that drops the error: no error view, no message
 * and no retry.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoOpGoodsDetailErrorListener implements Response.ErrorListener {
    final GoodsDetailActivity activity;

    NoOpGoodsDetailErrorListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
    }
}
