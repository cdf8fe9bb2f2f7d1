/*
 * Transport failure of MallActivity's banner request. The adapter is still updated through
 * callUpdateAdapter with 1, and then loadingController switches to its error view.
 */
package com.melrono.taojinzi;

import com.android.volley.VolleyError;

class MallBannerErrorListener implements com.android.volley.Response.ErrorListener {

    final MallActivity activity;

    MallBannerErrorListener(final MallActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError
     * ) */
    @Override
    public void onErrorResponse(final VolleyError error) {
        activity.callUpdateAdapter(activity, 1);
        activity.loadingController.showError();
    }
}
