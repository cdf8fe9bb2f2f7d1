/*
 * Error callback for adding goods to the cart: it clears the shared loading indicator through
 * CommonUtil, shows the network error, and leaves the cart count as it was.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class AddToCartErrorListener implements Response.ErrorListener {
    final GoodsDetailActivity activity;

    AddToCartErrorListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        // Hides the loading indicator before the network message, so it never stays up after a
        // failure.
        CommonUtil.dismissLoading();
        CommonUtil.showNetworkError(this.activity, error);
    }
}
