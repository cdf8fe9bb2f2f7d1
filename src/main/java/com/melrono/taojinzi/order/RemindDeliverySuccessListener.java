/*
 * Handles the reply to a remind-delivery request for MyOrderFragment. It shows a short toast when
 * the API reports success and otherwise passes the response to the shared API error handler.
 */
package com.melrono.taojinzi.order;

import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class RemindDeliverySuccessListener implements Listener<APIResponse<Object>> {
	final MyOrderFragment fragment;
	RemindDeliverySuccessListener(MyOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(APIResponse<Object> response) {
		// A null response, and any reply that is not OK, go to handleApiError; the toast is shown
		// only for an OK reply.
		if(response != null && response.isOK()) {
			Toast.makeText(fragment.getActivity(), "已提醒卖家发货！", Toast.LENGTH_SHORT).show();
		} else {
			CommonUtil.handleApiError(fragment.getActivity(), response);
		}
	}

}
