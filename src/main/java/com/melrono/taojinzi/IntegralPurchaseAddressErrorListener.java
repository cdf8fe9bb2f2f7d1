/*
 * Error listener for IntegralPurchaseActivity's address request; a network failure is reported
 * with the shared network error message and nothing else changes.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class IntegralPurchaseAddressErrorListener implements Response.ErrorListener {
    final IntegralPurchaseActivity activity;

    IntegralPurchaseAddressErrorListener(IntegralPurchaseActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        // Shows only the network message and leaves the loading view as it is.
        CommonUtil.showNetworkError(this.activity, error);
    }
}
