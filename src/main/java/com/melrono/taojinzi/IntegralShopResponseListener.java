/*
 * Volley listener for a points shop page. A good response goes to the activity's handleResponse.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class IntegralShopResponseListener implements Response.Listener<APIResponse<Object>> {
    final IntegralShopActivity activity;

    IntegralShopResponseListener(IntegralShopActivity activity) {
        this.activity = activity;
    }

    public void onResponse(APIResponse<Object> response) {
        if (response == null || !response.isOK()) {
            // As in IntegralShopErrorListener, a null or failed response steps the page back by
            // one before handleApiError reports it.
            this.activity.page--;
            CommonUtil.handleApiError(this.activity, response);
        } else {
            this.activity.handleResponse(response);
        }
    }
}
