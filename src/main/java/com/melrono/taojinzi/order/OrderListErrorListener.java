/*
 * When a shipped-order list request fails, shows the load-failed state, stops the pull-to-refresh
 * spinner, steps page back one and reports the network error.
 */
package com.melrono.taojinzi.order;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * API请求失败回调处理器
 */
class OrderListErrorListener implements Response.ErrorListener {

	final ShippedOrderFragment owner;

	OrderListErrorListener(ShippedOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.stateHelper.showLoadFailed();
		owner.listView.onRefreshComplete();
		// Undoes the page raised for load-more, floored at 1: page 3 becomes 2, and page 1 stays
		// 1.
		owner.page--;
		if(owner.page <= 1){
			owner.page = 1;
		}
		CommonUtil.showNetworkError(owner.getActivity(), error);
	}
}
