/*
 * A success listener for MallActivity requests whose callback body is empty, so the response, null
 * or not, is discarded; the stored activity is never read.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;

class NoopSuccessListener implements com.android.volley.Response.Listener<APIResponse<Object>> {

    final MallActivity activity;

    NoopSuccessListener(final MallActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(final APIResponse<Object> response) {
    }
}
