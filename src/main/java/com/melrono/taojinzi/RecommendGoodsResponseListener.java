/*
 * Handles one MallActivity item response for the type fixed at construction, parses it when valid,
 * updates the adapter, and chains a TYPE_HOT request after a TYPE_RECOMMEND result.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;

class RecommendGoodsResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {

    final MallActivity activity;

    final int type;

    RecommendGoodsResponseListener(final MallActivity activity, final int type) {
        this.activity = activity;
        this.type = type;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(final APIResponse<Object> response) {
        if ((response != null) && response.isOK()) {
            MallActivity.callParseItems(activity, response, type);
        }
        activity.callUpdateAdapter(activity, 1);
        // This check runs even when parsing was skipped for a null or failed response, so a failed
        // recommend load still leads to the hot request.
        if (type == activity.TYPE_RECOMMEND) {
            MallActivity.callRequestItems(activity, activity.TYPE_HOT);
        }
    }
}
