/*
 * Holds the nickname that went out with the request, so that saveNickName stores exactly that
 * value once the server accepts it, that is, when the response is non-null and isOK() holds.
 * Otherwise the reply goes to handleApiError. Loading is dismissed first in both cases.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class ModifyNickNameResponseListener implements Response.Listener<APIResponse<Object>> {

    final ModifyNickNameActivity activity;
    final String modifiedNickName;

    ModifyNickNameResponseListener(ModifyNickNameActivity activity, String modifiedNickName) {
        this.activity = activity;
        this.modifiedNickName = modifiedNickName;
    }

    @Override
    public void onResponse(APIResponse<Object> response) {
        activity.loadingHelper.dismissLoading();
        if (response != null && response.isOK()) {
            activity.saveNickName(modifiedNickName);
        } else {
            CommonUtil.handleApiError(activity, response);
        }

    }

}
