/*
 * Handles the reply to a cart update. A failure closes the loading dialog and goes to the API
 * error handler; a success reloads the cart only when the activity's shouldRefresh flag is set.
 */
package com.melrono.taojinzi;

import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class CartRefreshListener implements Listener<APIResponse<Object>> {
    final CartActivity activity;

    CartRefreshListener(final CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final APIResponse<Object> response) {
        if (response == null || !response.isOK()) {
            activity.loadingDialog.dismiss();
            CommonUtil.handleApiError(activity, response);
            return;
        }
        // When shouldRefresh is false, nothing happens here and the loading dialog stays as it is.
        if (activity.shouldRefresh) {
            activity.reloadCart();
        }
    }
}
