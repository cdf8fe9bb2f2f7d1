/*
 * Runs when an OrderDetailActivity request fails at the network level. It dismisses loading
 * through statePageHelper, then shows the error through CommonUtil.showNetworkError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class OrderDetailErrorListener implements Response.ErrorListener {

    final OrderDetailActivity activity;

    OrderDetailErrorListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.statePageHelper.dismissLoading();
        CommonUtil.showNetworkError(activity, error);
    }

}
