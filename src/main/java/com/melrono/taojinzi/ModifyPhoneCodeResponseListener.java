/*
 * Handles the reply to the code request on ModifyPhoneActivity. After loading is dismissed,
 * success only shows a short toast and leaves the screen open for the user to continue. A null or
 * failed response goes to CommonUtil.handleApiError.
 */
package com.melrono.taojinzi;

import android.widget.Toast;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class ModifyPhoneCodeResponseListener implements Response.Listener<APIResponse<Object>> {

    final ModifyPhoneActivity activity;

    ModifyPhoneCodeResponseListener(ModifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResponse<Object> response) {
        activity.loadingHelper.dismissLoading();
        if (response != null && response.isOK()) {
            Toast.makeText(activity, "验证码已经发送", Toast.LENGTH_SHORT).show();
        } else {
            CommonUtil.handleApiError(activity, response);
        }
    }

}
