/*
 * Runs when an OrderCompleteActivity request fails at the network level. It dismisses the loading
 * view before showing the error through CommonUtil.showNetworkError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class OrderCompleteErrorListener implements Response.ErrorListener {

    final OrderCompleteActivity activity;

    OrderCompleteErrorListener(OrderCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingHelper.dismissLoading();
        CommonUtil.showNetworkError(activity, error);
    }

}
