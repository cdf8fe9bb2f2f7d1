/*
 * Runs when the phone-save request fails at the network level. It dismisses ModifyPhoneActivity's
 * loading view, then shows the error through CommonUtil.showNetworkError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class ModifyPhoneSaveErrorListener implements Response.ErrorListener {

    final ModifyPhoneActivity activity;

    ModifyPhoneSaveErrorListener(ModifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingHelper.dismissLoading();
        CommonUtil.showNetworkError(activity, error);
    }

}
