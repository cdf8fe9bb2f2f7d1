/*
 * Volley listener for the goods list request. It hides the loader first, then passes a null or
 * failed response to CommonUtil.handleApiError and a good one to the activity's onGoodsLoaded.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class GoodsListResponseListener implements Response.Listener<APIResponse<Object>> {
    final GoodsListActivity activity;

    GoodsListResponseListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void onResponse(APIResponse<Object> response) {
        this.activity.loadingHelper.hideLoading();
        if (response == null || !response.isOK()) {
            CommonUtil.handleApiError(this.activity, response);
            return;
        }
        this.activity.onGoodsLoaded(response);
    }
}
