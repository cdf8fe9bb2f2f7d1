/*
 * Handles InputCodeActivity's code-check reply, typed with UserLoginParameter. The constructor
 * captures the code sent with this request, so the success path can give that same code to
 * onCodeChecked.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;
import com.melrono.taojinzi.util.CommonUtil;

class InputCodeResponseListener implements Response.Listener<APIResponse<UserLoginParameter>> {
    final InputCodeActivity activity;
    /**
     * The code sent with this request, handed back unchanged on success.
     */
    final String code;

    InputCodeResponseListener(InputCodeActivity inputCodeActivity, String code) {
        this.activity = inputCodeActivity;
        this.code = code;
    }

    /**
     * The entered code is passed to onCodeChecked along with the response. Failures and null go
     * to the shared handler.
     */
    public void onResponse(APIResponse<UserLoginParameter> response) {
        if (response == null || !response.isOK()) {
            CommonUtil.handleApiError(this.activity, response);
        } else {
            this.activity.onCodeChecked(response, this.code);
        }
    }
}
