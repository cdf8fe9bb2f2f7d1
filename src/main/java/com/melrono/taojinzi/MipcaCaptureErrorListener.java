/*
 * Reports a failed MipcaActivityCapture request through CommonUtil.showNetworkError. Unlike the
 * other error listeners here, it touches no loading view and does not close the activity.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class MipcaCaptureErrorListener implements Response.ErrorListener {

    final MipcaActivityCapture activity;

    MipcaCaptureErrorListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CommonUtil.showNetworkError(activity, error);
    }

}
