/*
 * Error listener for NewAddressActivity's address update. It dismisses the activity's loading
 * helper and shows the network error without finishing the screen.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Network failure while updating an address: hides loading, then reports the error.
 */
class EditAddressErrorListener implements Response.ErrorListener {

    final NewAddressActivity activity;

    EditAddressErrorListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingHelper.dismissLoading();
        CommonUtil.showNetworkError(activity, error);
    }

}
