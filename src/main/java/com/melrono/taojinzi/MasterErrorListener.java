/*
 * When the MasterActivity request fails at the network level, switches its loadingHelper to the
 * failed state and reports the network error.
 */
package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class MasterErrorListener implements com.android.volley.Response.ErrorListener {

    final MasterActivity activity;

    MasterErrorListener(final MasterActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError
     * ) */
    @Override
    public void onErrorResponse(final VolleyError error) {
        // The success path only hides the loading view, while this path leaves it showing the
        // failed state.
        activity.loadingHelper.showFailedState();
        CommonUtil.showNetworkError(activity, error);
    }
}
