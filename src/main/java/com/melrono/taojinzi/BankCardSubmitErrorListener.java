package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 绑定银行卡-提交失败监听器
 *
 */
class BankCardSubmitErrorListener implements Response.ErrorListener {

	BankCardSubmitErrorListener(UserBankCardActivity activity) {
		this.activity = activity;
	}

	final UserBankCardActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		// Dismissed before the error toast so a failed submit never leaves loading showing.
		activity.loadingHelper.dismiss();

		CommonUtil.showNetworkError(activity, error);
	}

}
