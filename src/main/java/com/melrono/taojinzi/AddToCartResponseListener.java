/*
 * Success callback for the add-to-cart request on GoodsDetailActivity. Once loading is dismissed,
 * the result goes one of three ways: an OK response reloads the cart count, code "1" shows a
 * toast, and every other failure, including a null response, goes to CommonUtil.handleApiError.
 */
package com.melrono.taojinzi;

import android.widget.Toast;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class AddToCartResponseListener implements Response.Listener<APIResponse<Object>> {
    final GoodsDetailActivity activity;

    AddToCartResponseListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onResponse(APIResponse<Object> response) {
        // Loading is dismissed first, so every outcome clears it, including null.
        CommonUtil.dismissLoading();
        if (response == null || !response.isOK()) {
            // Code "1" toasts the server message, or a fallback text when that message is empty.
            // Other failures and null go to the shared handler.
            if (response != null && response.code.equals("1")) {
                // This fixed text is shown only when the code-"1" response has an empty message.
                String message = "请求错误咯!";
                if (!CommonUtil.isEmptyString(response.responseMessage)) {
                    message = response.responseMessage;
                }
                Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
                return;
            }
            CommonUtil.handleApiError(this.activity, response);
            return;
        }
        // The cart badge is reloaded only after a successful response.
        this.activity.loadCartCount();
    }
}
