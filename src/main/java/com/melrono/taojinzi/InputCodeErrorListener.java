/*
 * Volley error listener for the code input screen. It only reports the network error through
 * CommonUtil and leaves the screen state as it is.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class InputCodeErrorListener implements Response.ErrorListener {
    final InputCodeActivity activity;

    InputCodeErrorListener(InputCodeActivity inputCodeActivity) {
        this.activity = inputCodeActivity;
    }

    public void onErrorResponse(VolleyError error) {
        CommonUtil.showNetworkError(this.activity, error);
    }
}
