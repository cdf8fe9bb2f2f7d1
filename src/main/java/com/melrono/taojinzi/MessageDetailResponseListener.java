/*
 * Handles a message-detail reply. Loading is dismissed whatever the outcome. A non-null response
 * whose isOK() holds is passed to showMessage, and a null or failed one goes to
 * CommonUtil.handleApiError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class MessageDetailResponseListener implements
        Response.Listener<APIResponse<Object>> {

    final MessageDetailActivity activity;

    MessageDetailResponseListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResponse<Object> response) {
        activity.loadingHelper.dismissLoading();
        if (response != null && response.isOK()) {
            activity.showMessage(response);
        } else {
            CommonUtil.handleApiError(activity, response);
        }
    }

}
