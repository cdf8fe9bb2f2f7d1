/*
 * Error callback for loading the bank list: it dismisses UserBankCardActivity's loading helper,
 * then shows the network error, and no list is shown.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 绑定银行卡-银行列表失败监听器
 *
 */
class BankListErrorListener implements Response.ErrorListener {

	BankListErrorListener(UserBankCardActivity activity) {
		this.activity = activity;
	}

	final UserBankCardActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		// Dismissed before the error toast so a failed request never leaves loading showing.
		activity.loadingHelper.dismiss();

		CommonUtil.showNetworkError(activity, error);
	}

}
