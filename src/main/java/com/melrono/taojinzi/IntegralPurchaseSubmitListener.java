/*
 * Volley success callback for order submission on IntegralPurchaseActivity. The body is typed as
 * an APIResponse holding a map with String keys and Object values, and an OK response is handed
 * whole to onOrderSubmitted.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

import java.util.Map;

class IntegralPurchaseSubmitListener implements Response.Listener<APIResponse<Map<String, Object>>> {
    final IntegralPurchaseActivity activity;

    IntegralPurchaseSubmitListener(IntegralPurchaseActivity activity) {
        this.activity = activity;
    }

    public void onResponse(APIResponse<Map<String, Object>> response) {
        // Loading is hidden for both outcomes. Success goes to onOrderSubmitted; failures and null
        // go to the shared handler.
        this.activity.pageLoader.hideLoading();
        // A null response counts as a failure and is passed to handleApiError unchanged.
        if (response == null || !response.isOK()) {
            CommonUtil.handleApiError(this.activity, response);
        } else {
            this.activity.onOrderSubmitted(response);
        }
    }
}
