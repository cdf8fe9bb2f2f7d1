/*
 * Runs when a nickname-change request fails at the network level. It dismisses
 * ModifyNickNameActivity's loading view before showing the error through
 * CommonUtil.showNetworkError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class ModifyNickNameErrorListener implements Response.ErrorListener {

    final ModifyNickNameActivity activity;

    ModifyNickNameErrorListener(ModifyNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingHelper.dismissLoading();
        CommonUtil.showNetworkError(activity, error);
    }

}
