/*
 * Transport failure of the recommender save on ModifyRecommendPersonActivity.
 * loadingHelper.dismissLoading runs first, then CommonUtil.showNetworkError reports the error.
 * Unlike a successful save, this path leaves the activity open.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Network failure of saving the recommender. It behaves the same as
 * ModifyRecommendPersonErrorListener.
 */
class ModifyRecommendPersonSaveErrorListener implements Response.ErrorListener {

    final ModifyRecommendPersonActivity activity;

    ModifyRecommendPersonSaveErrorListener(ModifyRecommendPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingHelper.dismissLoading();
        CommonUtil.showNetworkError(activity, error);
    }

}
