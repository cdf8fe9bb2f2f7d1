/*
 * Volley error callback for ModifyPhoneActivity's verify request. It calls dismissLoading on
 * loadingHelper before it shows the network error, and it never reaches changePhone.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Network failure while verifying the phone change: hides loading, then reports the error.
 */
class ModifyPhoneVerifyErrorListener implements Response.ErrorListener {

    final ModifyPhoneActivity activity;

    ModifyPhoneVerifyErrorListener(ModifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingHelper.dismissLoading();
        CommonUtil.showNetworkError(activity, error);
    }

}
