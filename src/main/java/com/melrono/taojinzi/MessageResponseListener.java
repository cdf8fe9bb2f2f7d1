/*
 * Completes a message-list request. It stops the progress indicator chosen by the refresh flag,
 * then passes a successful response to onMessagesLoaded together with that flag, or any other
 * response to the API error handler.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class MessageResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {

    final MessageActivity activity;

    final boolean refresh;

    MessageResponseListener(final MessageActivity activity, final boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(final APIResponse<Object> response) {
        // The indicator is stopped before the outcome is checked, so it ends on success and on API
        // failure alike.
        if (!refresh) {
            activity.loadingHelper.hideLoading();
        } else {
            activity.pullListView.onRefreshComplete();
        }
        if ((response != null) && response.isOK()) {

            // refresh is passed on so that onMessagesLoaded can tell a pull-to-refresh apart from
            // a non-refresh load.
            activity.onMessagesLoaded(response, refresh);
        } else {
            CommonUtil.handleApiError(activity, response);
        }

    }

}
