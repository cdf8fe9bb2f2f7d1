/*
 * Volley error listener for the mall page. It calls callUpdateAdapter with 1, then shows the error
 * view.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MallErrorListener implements Response.ErrorListener {
    final MallActivity activity;

    MallErrorListener(MallActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        MallActivity.callUpdateAdapter(this.activity, 1);
        this.activity.loadingController.showError();
    }
}
