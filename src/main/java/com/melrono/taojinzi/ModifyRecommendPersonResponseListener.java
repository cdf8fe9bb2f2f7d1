/*
 * Fills the original phone and nickname fields of ModifyRecommendPersonActivity from the string
 * map carried in an accepted reply's parameter field, after dismissing loading. A null or failed
 * reply goes to CommonUtil.handleApiError instead.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

import java.util.Map;

class ModifyRecommendPersonResponseListener implements Response.Listener<APIResponse<Map<String, String>>> {

    final ModifyRecommendPersonActivity activity;

    ModifyRecommendPersonResponseListener(ModifyRecommendPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResponse<Map<String, String>> response) {
        activity.loadingHelper.dismissLoading();
        if (response != null && response.isOK()) {
            // An accepted reply must carry a non-null parameter map, because both lookups below
            // read from it directly. For example, a map holding only "phone" fills the phone field
            // and leaves the nickname field empty.
            Map<String, String> map = response.parameter;
            // Absent keys become empty text through toStringOrEmpty, so the fields never show
            // "null".
            activity.oriPhoneText.setText(CommonUtils.toStringOrEmpty(map.get("phone")));
            activity.oriNickNameText.setText(CommonUtils.toStringOrEmpty(map.get("nick_name")));
        } else {
            CommonUtil.handleApiError(activity, response);
        }
    }

}
