package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Result of verifying the phone change.
 */
class ModifyPhoneResponseListener implements Response.Listener<APIResponse<Object>> {

    final ModifyPhoneActivity activity;

    ModifyPhoneResponseListener(ModifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResponse<Object> args) {
        activity.loadingHelper.dismissLoading();
        // The new number is read from the text field when the response arrives, not when the
        // request was sent, so any later edit is what gets passed on.
        if (args != null && args.isOK()) {
            activity.changePhone(activity.newPhoneText.getText().toString());
        } else {
            CommonUtil.handleApiError(activity, args);
        }
    }

}
