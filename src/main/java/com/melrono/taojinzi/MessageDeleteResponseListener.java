/*
 * Delete result for one message on MessageActivity. Loading ends in every case. An OK response
 * goes to onMessageDeleted with the stored position; anything else, null included, goes to
 * handleApiError.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class MessageDeleteResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {

    final MessageActivity activity;

    /**
     * List position of the message the request was made for, fixed when the listener is created.
     */
    final int position;

    MessageDeleteResponseListener(final MessageActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(final APIResponse<Object> response) {
        activity.loadingHelper.hideLoading();
        if ((response != null) && response.isOK()) {
            activity.onMessageDeleted(response, position);
        } else {
            CommonUtil.handleApiError(activity, response);
        }
    }
}
