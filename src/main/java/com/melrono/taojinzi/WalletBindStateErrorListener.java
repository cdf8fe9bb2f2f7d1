/*
 * Puts the wallet screen's loader into its failed state, then reports the VolleyError through
 * CommonUtil.showNetworkError; bindBank is left as it was.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class WalletBindStateErrorListener implements Response.ErrorListener {
	final UserWalletActivity activity;

	WalletBindStateErrorListener(UserWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingHelper.showFailedState();
		CommonUtil.showNetworkError(activity, error);
	}
}
