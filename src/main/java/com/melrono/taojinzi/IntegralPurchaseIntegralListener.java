/*
 * Volley success callback for the integral request of IntegralPurchaseActivity;
 * IntegralPurchaseIntegralErrorListener handles the transport failures of the same request.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class IntegralPurchaseIntegralListener implements Response.Listener<APIResponse<Object>> {
    final IntegralPurchaseActivity activity;

    IntegralPurchaseIntegralListener(IntegralPurchaseActivity activity) {
        this.activity = activity;
    }

    public void onResponse(APIResponse<Object> response) {
        // Loading is hidden for both outcomes. Success goes to onIntegralLoaded; failures and null
        // go to the shared handler.
        this.activity.pageLoader.hideLoading();
        // The null check comes first, so isOK() is never called on null; a null response still
        // reaches handleApiError as null.
        if (response == null || !response.isOK()) {
            CommonUtil.handleApiError(this.activity, response);
        } else {
            this.activity.onIntegralLoaded(response);
        }
    }
}
