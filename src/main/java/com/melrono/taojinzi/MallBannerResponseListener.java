/*
 * Banner response of MallActivity and the first link of its request chain. A valid response is
 * parsed into banners, and the next request, requestTmYg with TYPE_TM, always follows.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;

class MallBannerResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {

    final MallActivity activity;

    MallBannerResponseListener(final MallActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(final APIResponse<Object> response) {
        activity.callUpdateAdapter(activity, 1);
        if ((response != null) && response.isOK()) {
            MallActivity.callParseBanner(activity, response);
        }
        // This runs even when the banner response is null or not OK, so a bad banner response
        // never stops the following request.
        activity.requestTmYg(activity.TYPE_TM);
    }
}
