/*
 * Transport failure of a message delete request on MessageActivity. loadingHelper hides its
 * loading view, then CommonUtil.showNetworkError reports the error; this path never calls
 * onMessageDeleted.
 */
package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class MessageDeleteErrorListener implements com.android.volley.Response.ErrorListener {

    final MessageActivity activity;

    MessageDeleteErrorListener(final MessageActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError
     * ) */
    @Override
    public void onErrorResponse(final VolleyError error) {
        activity.loadingHelper.hideLoading();
        CommonUtil.showNetworkError(activity, error);
    }
}
