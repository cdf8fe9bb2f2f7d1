/*
 * Handles a failed request made while the order list's blocking loading dialog is up: it closes
 * that dialog, then shows a network error on the fragment's activity.
 */
package com.melrono.taojinzi.order;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class DialogErrorListener implements ErrorListener {
	final MyOrderListFragment fragment;
	DialogErrorListener(MyOrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Dismissed first, so the dialog shown by validateStockAndPay does not stay on screen
		// after the failure.
		fragment.loadingDialog.dismiss();
		CommonUtil.showNetworkError(fragment.getActivity(), error);
	}
}
