/*
 * Completes the phone change on ModifyPhoneActivity. Loading is dismissed for every outcome, and
 * only an OK verify response leads to changePhone. A null or failed response goes to
 * CommonUtil.handleApiError, and changePhone is not called.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Result of verifying the phone change.
 */
class ModifyPhoneVerifyResponseListener implements Response.Listener<APIResponse<Object>> {

    final ModifyPhoneActivity activity;

    ModifyPhoneVerifyResponseListener(ModifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResponse<Object> response) {
        activity.loadingHelper.dismissLoading();
        // The number passed on is the one the code was sent to, not the field's later text.
        if (response != null && response.isOK()) {
            activity.changePhone(activity.codePhone);
        } else {
            CommonUtil.handleApiError(activity, response);
        }
    }

}
