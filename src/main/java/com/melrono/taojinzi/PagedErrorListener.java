package com.melrono.taojinzi;

import com.android.volley.VolleyError;

class PagedErrorListener implements com.android.volley.Response.ErrorListener {

    final MallActivity activity;

    PagedErrorListener(final MallActivity var_activity) {
        activity = var_activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError
     * ) */
    @Override
    public void onErrorResponse(final VolleyError error) {
        if (activity.loadMode == 2) {
            activity.pageIndex--;
            if (activity.pageIndex < 1) {
                activity.pageIndex = 1;
            }
        }
        activity.setLoadingState(activity, 1);
        activity.loadingController.showError();
    }
}
