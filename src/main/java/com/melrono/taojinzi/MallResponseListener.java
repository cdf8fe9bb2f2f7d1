/*
 * Volley listener for a mall request of a given type. It hands the response to parseTmYg and then
 * starts the next request, so the mall sections load in a chain.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;

class MallResponseListener implements Response.Listener<APIResponse<Object>> {
    final MallActivity activity;
    final int type;

    MallResponseListener(MallActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void onResponse(APIResponse<Object> response) {
        MallActivity.callUpdateAdapter(this.activity, 1);
        this.activity.parseTmYg(response, this.type);
        // A TYPE_TM response triggers the TYPE_HOT_PAGE request; every other type triggers the
        // TYPE_RECOMMEND items request.
        if (this.type == this.activity.TYPE_TM) {
            this.activity.requestTmYg(this.activity.TYPE_HOT_PAGE);
        } else {
            MallActivity.callRequestItems(this.activity, this.activity.TYPE_RECOMMEND);
        }
    }
}
