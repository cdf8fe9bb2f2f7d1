/*
 * Handles transport failures of the order submission on IntegralPurchaseActivity. It takes the
 * same two steps as IntegralPurchaseIntegralErrorListener: end loading through pageLoader, then
 * report through CommonUtil.showNetworkError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class IntegralPurchaseSubmitErrorListener implements Response.ErrorListener {
    final IntegralPurchaseActivity activity;

    IntegralPurchaseSubmitErrorListener(IntegralPurchaseActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        // Hides the loading view before the message, so a failed request never leaves it showing.
        this.activity.pageLoader.hideLoading();
        CommonUtil.showNetworkError(this.activity, error);
    }
}
