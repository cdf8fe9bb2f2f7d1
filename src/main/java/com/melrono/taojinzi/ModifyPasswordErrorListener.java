/*
 * On a network failure, queues message code 1 on the activity's handler instead of touching the
 * loading view directly. It then shows the error through CommonUtil.showNetworkError, so the
 * dismissal runs later, on the handler's thread.
 */
package com.melrono.taojinzi;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class ModifyPasswordErrorListener implements Response.ErrorListener {

    final ModifyPasswordActivity activity;

    ModifyPasswordErrorListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
        CommonUtil.showNetworkError(activity, error);
    }

}
