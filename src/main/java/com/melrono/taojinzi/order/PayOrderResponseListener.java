/*
 * Handles the reply to a request sent before paying. It first closes the fragment's loading dialog
 * whatever the outcome, then on success opens the payment screen with the order details captured
 * at construction.
 */
package com.melrono.taojinzi.order;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class PayOrderResponseListener implements Response.Listener<APIResponse<Object>> {
	/** Parent Fragment */
	final MyOrderListFragment fragment;
	final Context context;
	final String orderId;
	final String orderSn;
	final String orderName;
	final String orderAmount;

	/**
	 * @param fragment The parent fragment that created this listener
	 */
	PayOrderResponseListener(MyOrderListFragment fragment, Context context
									, String orderId, String orderSn
									, String orderName, String orderAmount) {
		this.fragment = fragment;
		this.context = context;
		this.orderId = orderId;
		this.orderSn = orderSn;
		this.orderName = orderName;
		this.orderAmount = orderAmount;
	}

	@Override
	public void onResponse(APIResponse<Object> response) {
		fragment.loadingDialog.dismiss();
		// There are three outcomes. An OK reply starts payment. A non-null reply whose code is "1"
		// shows its own message as a toast, or a fixed fallback text when that message is empty.
		// Anything else, null included, goes to the shared API error handler.
		if (response != null && response.isOK()) {
			CommonUtil.startPayOrderActivity(context, orderId, orderSn, orderName, orderAmount);
		} else if (response != null && response.code.equals("1")) {
			String msg = "请求错误咯!";
			if (!CommonUtil.isEmptyString(response.responseMessage)) {
				msg = response.responseMessage;
			}
			Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
		} else {
			CommonUtil.handleApiError(fragment.getActivity(), response);
		}
	}
}
