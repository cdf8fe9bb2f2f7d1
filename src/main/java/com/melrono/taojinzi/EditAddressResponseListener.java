/*
 * Handles NewAddressActivity's update reply. Loading is dismissed on every reply; an OK reply then
 * finishes the activity, and a null or failed one goes to the shared API error handler while the
 * screen stays open.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Result of updating an address. Success closes the screen without setting a result.
 */
class EditAddressResponseListener implements Response.Listener<APIResponse<Object>> {

    final NewAddressActivity activity;

    EditAddressResponseListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResponse<Object> argument) {
        activity.loadingHelper.dismissLoading();

        if (argument != null && argument.isOK()) {
            activity.finish();
        } else {
            CommonUtil.handleApiError(activity, argument);
        }

    }

}
