/*
 * An error listener for MallActivity requests whose callback body is empty, so network failures
 * produce no feedback; it stores the activity but never reads it.
 */
package com.melrono.taojinzi;

import com.android.volley.VolleyError;

class NoopErrorListener implements com.android.volley.Response.ErrorListener {

    final MallActivity activity;

    NoopErrorListener(final MallActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError
     * ) */
    @Override
    public void onErrorResponse(final VolleyError error) {
    }
}
