/*
 * Handles the server reply to a cancel-order request. On success it shows a short toast and
 * refreshes the owning fragment's list; otherwise it passes the reply to the shared API error
 * handler.
 */
package com.melrono.taojinzi.order;

import android.widget.Toast;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class CancelOrderResponseListener implements Response.Listener<APIResponse<Object>> {
	/** Parent Fragment */
	final MyOrderListFragment fragment;

	/**
	 * @param fragment The parent fragment that created this listener
	 */
	CancelOrderResponseListener(MyOrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(APIResponse<Object> response) {
		// A null reply takes the error branch too.
		if (response != null && response.isOK()) {
			Toast.makeText(fragment.getActivity(), "取消订单成功！", Toast.LENGTH_SHORT).show();
			fragment.refresh();
		} else {
			CommonUtil.handleApiError(fragment.getActivity(), response);
		}
	}
}
