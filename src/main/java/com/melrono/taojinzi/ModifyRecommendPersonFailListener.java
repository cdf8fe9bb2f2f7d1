package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Second network-failure listener for this screen. It behaves the same as
 * ModifyRecommendPersonErrorListener.
 */
class ModifyRecommendPersonFailListener implements Response.ErrorListener {

    final ModifyRecommendPersonActivity activity;

    ModifyRecommendPersonFailListener(ModifyRecommendPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingHelper.dismissLoading();
        CommonUtil.showNetworkError(activity, error);
    }

}
