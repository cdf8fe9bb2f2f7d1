/*
 * Handles the confirm-receipt reply: an OK response shows a short toast and reloads the list from
 * the start through resetAndLoad, while a null or non-OK response goes to
 * CommonUtil.handleApiError.
 */
package com.melrono.taojinzi.order;

import android.widget.Toast;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * API请求的回调处理器
 */
class ConfirmReceiptResponseListener implements
		Response.Listener<APIResponse<Object>> {

	final ShippedOrderFragment owner;

	ConfirmReceiptResponseListener(ShippedOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(APIResponse<Object> response) {
		if (response != null && response.isOK()) {
			Toast.makeText(owner.getActivity(), "确认收货成功！", Toast.LENGTH_SHORT).show();
			owner.resetAndLoad();
		} else {
			CommonUtil.handleApiError(owner.getActivity(), response);
		}
	}

}
