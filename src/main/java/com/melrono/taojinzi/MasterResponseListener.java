/*
 * Completes the MasterActivity request. It hides the loading view, then sends a successful
 * response to showMasterInfo, or any other response to the shared API error handler.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class MasterResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {

    final MasterActivity activity;

    MasterResponseListener(final MasterActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(final APIResponse<Object> response) {
        // Hidden before the outcome is checked, so the loading view goes away on both success and
        // API failure.
        activity.loadingHelper.hideLoading();
        if ((response != null) && response.isOK()) {
            // Only a non-null response whose isOK is true reaches showMasterInfo.
            activity.showMasterInfo(response);
        } else {
            CommonUtil.handleApiError(activity, response);
        }
    }
}
