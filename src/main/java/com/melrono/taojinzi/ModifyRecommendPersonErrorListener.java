/*
 * Runs when a ModifyRecommendPersonActivity request fails at the network level. It dismisses the
 * loading view, then shows the error through CommonUtil.showNetworkError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class ModifyRecommendPersonErrorListener implements Response.ErrorListener {

    final ModifyRecommendPersonActivity activity;

    ModifyRecommendPersonErrorListener(ModifyRecommendPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingHelper.dismissLoading();
        CommonUtil.showNetworkError(activity, error);
    }

}
