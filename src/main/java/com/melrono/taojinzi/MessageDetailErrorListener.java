/*
 * Runs when a message-detail request fails at the network level. It hides the activity's loading
 * view first, then reports the VolleyError through CommonUtil.showNetworkError, so the spinner is
 * not left showing under the error.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class MessageDetailErrorListener implements Response.ErrorListener {

    final MessageDetailActivity activity;

    MessageDetailErrorListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingHelper.dismissLoading();
        CommonUtil.showNetworkError(activity, error);
    }

}
