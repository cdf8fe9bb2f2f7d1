/*
 * Handles the reply to a remind request from OrderDetailActivity. It dismisses the state page's
 * loading view, then shows a short toast on success or passes a null or failed reply to
 * CommonUtil.handleApiError. The order data is not reloaded here.
 */
package com.melrono.taojinzi;

import android.widget.Toast;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class OrderDetailRemindResponseListener implements Response.Listener<APIResponse<Object>> {

    final OrderDetailActivity activity;

    OrderDetailRemindResponseListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResponse<Object> response) {

        activity.statePageHelper.dismissLoading();
        if (response != null && response.isOK()) {
            Toast.makeText(activity, "已提醒卖家发货！", Toast.LENGTH_SHORT).show();
        } else {
            CommonUtil.handleApiError(activity, response);
        }

    }

}
