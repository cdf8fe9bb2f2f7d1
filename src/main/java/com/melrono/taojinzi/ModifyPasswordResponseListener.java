/*
 * Queues message code 1 on the activity's handler before looking at the reply, so the loading
 * dismissal is requested for success and failure alike. An accepted response goes to
 * onPasswordChanged; a null or failed one goes to CommonUtil.handleApiError.
 */
package com.melrono.taojinzi;

import android.os.Message;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class ModifyPasswordResponseListener implements Response.Listener<APIResponse<Object>> {

    final ModifyPasswordActivity activity;

    ModifyPasswordResponseListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResponse<Object> response) {
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
        if (response != null && response.isOK()) {
            activity.onPasswordChanged(response);
        } else {
            CommonUtil.handleApiError(activity, response);
        }
    }

}
