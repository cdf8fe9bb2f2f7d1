/*
 * Keeps the scanned result string together with the capture activity, so the reply is handled with
 * the exact string that was sent. An accepted response passes both to handleUserInfoResponse; a
 * null or rejected one shows a long toast and finishes the capture screen.
 */
package com.melrono.taojinzi;

import android.widget.Toast;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;

class MipcaCaptureResponseListener implements Response.Listener<APIResponse<Object>> {

    final MipcaActivityCapture capture;
    final String result;

    MipcaCaptureResponseListener(MipcaActivityCapture capture, String result) {
        this.capture = capture;
        this.result = result;
    }

    @Override
    public void onResponse(APIResponse<Object> response) {

        if (response != null && response.isOK()) {
            capture.handleUserInfoResponse(response, result);

        } else {
            Toast.makeText(capture, "二维码不正确，请重新扫描或者返回选择其他方式登录！", Toast.LENGTH_LONG).show();
            capture.finish();
        }

    }

}
