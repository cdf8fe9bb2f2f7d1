/*
 * Transport failure of a MallActivity item request. In load-more mode it steps pageIndex back by
 * one; in every mode it then updates the adapter and shows the error view.
 */
package com.melrono.taojinzi;

import com.android.volley.VolleyError;

class RecommendGoodsErrorListener implements com.android.volley.Response.ErrorListener {

    final MallActivity activity;

    RecommendGoodsErrorListener(final MallActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError
     * ) */
    @Override
    public void onErrorResponse(final VolleyError error) {
        if (activity.loadMode == MallActivity.TYPE_REQUEST_MORE) {
            activity.pageIndex--;
            // pageIndex never drops below 1. From 1 it would fall to 0 and is set back to 1; from
            // 3 it becomes 2.
            if (activity.pageIndex < 1) {
                activity.pageIndex = 1;
            }
        }
        activity.callUpdateAdapter(activity, 1);
        activity.loadingController.showError();
    }
}
