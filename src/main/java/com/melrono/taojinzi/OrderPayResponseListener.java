/*
 * Handles a reply for DeliveryAddressActivity in three ways. On success it opens PayOrderActivity
 * with orderId, orderSN, the formatted price and the goods name, then finishes the address screen.
 * A code of "1" shows the server message, or a fallback text, as a toast. Anything else goes to
 * the shared API error handler.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class OrderPayResponseListener implements Response.Listener<APIResponse<Object>> {

	final DeliveryAddressActivity activity;
	
	OrderPayResponseListener(DeliveryAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(APIResponse<Object> response) {
	    
		activity.loadingHelper.finishLoading();
		if (response != null && response.isOK()) {
			Intent intent = new Intent(activity, PayOrderActivity.class);
			intent.putExtra("orderId", activity.orderId);
			intent.putExtra("orderSN", activity.orderSn);
			// totalFee is divided by 100.0f before formatting, so a totalFee of 1999 gives about
			// 19.99.
			intent.putExtra("price", "" + CommonUtils.formatDouble(activity.totalFee / 100.0f));
			intent.putExtra("orderName", activity.goodsName);
			activity.startActivity(intent);
			activity.finish();
		} else if (response != null && response.code.equals("1")) {
			String msg = !CommonUtil.isEmptyString(response.responseMessage) ? response.responseMessage : "请求错误咯!";
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		} else {
			CommonUtil.handleApiError(activity, response);
		}
	}
}
