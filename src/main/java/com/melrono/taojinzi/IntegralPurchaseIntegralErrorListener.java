/*
 * Volley error callback for the integral request of IntegralPurchaseActivity. It ends the page's
 * loading state through pageLoader and passes the VolleyError to CommonUtil.showNetworkError, with
 * the activity as context.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class IntegralPurchaseIntegralErrorListener implements Response.ErrorListener {
    /**
     * Activity whose pageLoader and context this callback uses; it is set once, in the
     * constructor.
     */
    final IntegralPurchaseActivity activity;

    IntegralPurchaseIntegralErrorListener(IntegralPurchaseActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        // Loading is hidden before the network message, so the page does not stay in its loading
        // state.
        this.activity.pageLoader.hideLoading();
        CommonUtil.showNetworkError(this.activity, error);
    }
}
