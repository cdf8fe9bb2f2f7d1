/*
 * Completes the recommender save on ModifyRecommendPersonActivity. Loading is dismissed before
 * either branch, so the loading view is gone before the toast shows or the screen closes.
 */
package com.melrono.taojinzi;

import android.widget.Toast;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * Result of saving the new recommender.
 */
class ModifyRecommendPersonSaveResponseListener implements
        Response.Listener<APIResponse<Object>> {

    final ModifyRecommendPersonActivity activity;

    ModifyRecommendPersonSaveResponseListener(ModifyRecommendPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResponse<Object> response) {
        activity.loadingHelper.dismissLoading();
        // Success shows a toast and closes the screen. Failure keeps the screen open so the user
        // can try again.
        if (response != null && response.isOK()) {
            Toast.makeText(activity, "推荐人修改成功！", Toast.LENGTH_SHORT).show();
            // The toast is shown before finish() is called, so it is queued while the activity is
            // still running.
            activity.finish();
        } else {
            CommonUtil.handleApiError(activity, response);
        }
    }

}
