/*
 * Handles the address reply on IntegralPurchaseActivity: an OK reply goes to onAddressLoaded, and
 * a null or failed one goes to the shared API error handler with the activity as context.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class IntegralPurchaseAddressListener implements Response.Listener<APIResponse<Object>> {
    final IntegralPurchaseActivity activity;

    IntegralPurchaseAddressListener(IntegralPurchaseActivity activity) {
        this.activity = activity;
    }

    public void onResponse(APIResponse<Object> response) {
        // This listener leaves the loading view untouched. Failures and null go to the shared
        // handler.
        if (response == null || !response.isOK()) {
            CommonUtil.handleApiError(this.activity, response);
        } else {
            this.activity.onAddressLoaded(response);
        }
    }
}
