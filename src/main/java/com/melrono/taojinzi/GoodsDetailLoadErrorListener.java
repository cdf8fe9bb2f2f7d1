/*
 * Volley error listener for goods detail loading that replaces the loader with the error view for
 * any error.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GoodsDetailLoadErrorListener implements Response.ErrorListener {
    final GoodsDetailActivity activity;

    GoodsDetailLoadErrorListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        // The error itself is neither inspected nor shown.
        this.activity.loadingIndicator.showError();
    }
}
