package com.melrono.taojinzi;

import com.android.volley.VolleyError;

class RefreshErrorListener implements com.android.volley.Response.ErrorListener {

    final MallActivity activity;

    RefreshErrorListener(final MallActivity var_activity) {
        activity = var_activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError
     * ) */
    @Override
    public void onErrorResponse(final VolleyError error) {
        activity.setLoadingState(activity, 1);
        activity.loadingController.showError();
    }
}
