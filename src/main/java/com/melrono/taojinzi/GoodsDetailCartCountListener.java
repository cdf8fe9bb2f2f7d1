/*
 * Volley listener for the cart count request of the goods detail screen. It reads "number" from
 * the response parameter map and updates the activity's cart badge button.
 */
package com.melrono.taojinzi;

import android.view.View;

import com.android.volley.Response;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;

import java.util.Map;

class GoodsDetailCartCountListener implements Response.Listener<APIResponse<Object>> {
    final GoodsDetailActivity activity;

    GoodsDetailCartCountListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onResponse(APIResponse<Object> response) {
        // A null or failed response leaves the badge as it was. The parameter is expected to be a
        // map that holds "number".
        if (response != null && response.isOK()) {
            Map<String, Object> map = (Map) response.parameter;
            // A count of 0 hides the badge. Otherwise it is shown with the number as text.
            if (CommonUtils.toInteger(map.get("number")).intValue() == 0) {
                this.activity.cartNumButton.setVisibility(View.GONE);
                return;
            }
            this.activity.cartNumButton.setVisibility(View.VISIBLE);
            // The same "number" value is converted to text for the label, so a count of 3 shows
            // "3".
            this.activity.cartNumButton.setText(CommonUtils.toStringValue(map.get("number")));
        }
    }
}
