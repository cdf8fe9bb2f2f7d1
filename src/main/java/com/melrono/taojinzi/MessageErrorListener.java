/*
 * Handles a network failure of a message-list request. It stops whichever progress indicator the
 * request used, as chosen by the refresh flag, and then reports the error.
 */
package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class MessageErrorListener implements com.android.volley.Response.ErrorListener {

    final MessageActivity activity;

    /**
     * Set by whoever built the listener. True means the pull-to-refresh header is ended; false
     * means the loading helper is hidden.
     */
    final boolean refresh;

    MessageErrorListener(final MessageActivity activity, final boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError
     * ) */
    @Override
    public void onErrorResponse(final VolleyError error) {
        // Exactly one of the two indicators is stopped, matching what MessageResponseListener does
        // for the same flag.
        if (!refresh) {
            activity.loadingHelper.hideLoading();
        } else {
            activity.pullListView.onRefreshComplete();
        }
        CommonUtil.showNetworkError(activity, error);
    }
}
