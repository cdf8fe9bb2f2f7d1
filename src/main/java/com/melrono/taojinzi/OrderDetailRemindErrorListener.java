/*
 * Transport failure handler on OrderDetailActivity. It ends loading through
 * statePageHelper.dismissLoading and reports the VolleyError. Unlike OrderDetailLoadErrorListener,
 * it leaves the page state and loadingDialog alone.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Second network-failure listener for the order detail screen, with the same behavior as
 * OrderDetailErrorListener.
 */
class OrderDetailRemindErrorListener implements Response.ErrorListener {

    final OrderDetailActivity activity;

    OrderDetailRemindErrorListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.statePageHelper.dismissLoading();
        CommonUtil.showNetworkError(activity, error);
    }

}
