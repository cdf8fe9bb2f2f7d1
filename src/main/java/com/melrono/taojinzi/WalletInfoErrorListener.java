/*
 * Switches the wallet loader to its failed state and reports the VolleyError with
 * CommonUtil.showNetworkError, in the same order as WalletBindStateErrorListener.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class WalletInfoErrorListener implements Response.ErrorListener {
	final UserWalletActivity activity;

	WalletInfoErrorListener(UserWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingHelper.showFailedState();
		CommonUtil.showNetworkError(activity, error);
	}
}
