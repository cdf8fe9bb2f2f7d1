/*
 * Error callback for the add-address request: it dismisses NewAddressActivity's loading view
 * first, then shows the network error. The activity stays open with no result, so its caller
 * receives nothing.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Network failure for the add-address request: hides loading and does not set a result.
 */
class AddAddressErrorListener implements Response.ErrorListener {

    final NewAddressActivity activity;

    AddAddressErrorListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingHelper.dismissLoading();
        CommonUtil.showNetworkError(activity, error);
    }

}
