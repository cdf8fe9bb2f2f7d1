/*
 * Error callback for binding a bank card: it dismisses UserBankCardActivity's loading helper, then
 * shows the network error. onBindSuccess is not called.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 绑定银行卡-绑定失败监听器
 *
 */
class BankCardCreateErrorListener implements Response.ErrorListener {

	BankCardCreateErrorListener(UserBankCardActivity activity) {
		this.activity = activity;
	}

	final UserBankCardActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		// Dismissed before the error toast so the loading view never stays up after a failure.
		activity.loadingHelper.dismiss();

		CommonUtil.showNetworkError(activity, error);
	}

}
