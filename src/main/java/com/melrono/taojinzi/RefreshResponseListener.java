package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;

class RefreshResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {

    final MallActivity activity;

    RefreshResponseListener(final MallActivity var_activity) {
        activity = var_activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(final APIResponse<Object> response) {
        activity.setLoadingState(activity, 1);
        if ((response != null) && response.isOK()) {
            MallActivity.callParseBanner(activity, response);
        }
        activity.requestTmYg(activity.TYPE_TM);
    }
}
