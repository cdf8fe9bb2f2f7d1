/*
 * Completes a phone-number change. On an accepted reply it writes the savePhone value, captured
 * when the request was made, under key "phone" in the private "UserInfo" preferences, then closes
 * ModifyPhoneActivity. A failure goes to handleApiError and keeps the screen open.
 */
package com.melrono.taojinzi;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class ModifyPhoneSaveResponseListener implements Response.Listener<APIResponse<Object>> {

    final ModifyPhoneActivity activity;
    final String savePhone;

    ModifyPhoneSaveResponseListener(ModifyPhoneActivity activity, String savePhone) {
        this.activity = activity;
        this.savePhone = savePhone;
    }

    @Override
    public void onResponse(APIResponse<Object> response) {
        activity.loadingHelper.dismissLoading();
        if (response != null && response.isOK()) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(
                    "UserInfo", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("phone", savePhone);
            // commit() writes synchronously, so the new number is already stored when finish()
            // runs.
            editor.commit();

            activity.finish();
        } else {
            CommonUtil.handleApiError(activity, response);
        }
    }

}
