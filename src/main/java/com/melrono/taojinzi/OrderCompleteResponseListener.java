/*
 * Handles an order-completion reply. Loading is dismissed first. A non-null response whose isOK()
 * holds goes to showOrderResult, and a null or failed one goes to CommonUtil.handleApiError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class OrderCompleteResponseListener implements Response.Listener<APIResponse<Object>> {

    final OrderCompleteActivity activity;

    OrderCompleteResponseListener(OrderCompleteActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onResponse(APIResponse<Object> response) {

        activity.loadingHelper.dismissLoading();
        if (response != null && response.isOK()) {
            activity.showOrderResult(response);
        } else {
            CommonUtil.handleApiError(activity, response);
        }

    }

}
