/*
 * Reports a failed confirm-receipt request as a network error on the fragment's activity; unlike
 * the list error listeners it leaves paging and loading state untouched.
 */
package com.melrono.taojinzi.order;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * API请求失败回调处理器
 */
class ConfirmReceiptErrorListener implements Response.ErrorListener {

	final ShippedOrderFragment owner;

	ConfirmReceiptErrorListener(ShippedOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		CommonUtil.showNetworkError(owner.getActivity(), error);
	}
}
