/*
 * Volley error listener for the launch screen. It shows the network error, then still calls
 * startWorker.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class LoadingErrorListener implements Response.ErrorListener {
    final Loading loading;

    LoadingErrorListener(Loading loading) {
        this.loading = loading;
    }

    public void onErrorResponse(VolleyError error) {
        CommonUtil.showNetworkError(this.loading, error);
        this.loading.startWorker();
    }
}
