/*
 * Success callback for binding a bank card: it dismisses loading, then calls
 * UserBankCardActivity.onBindSuccess on an OK response. Any other response, with an error code or
 * null, goes to CommonUtil.handleApiError with the activity as context.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 绑定银行卡-绑定成功监听器
 *
 */
class BankCardCreateResponseListener implements Response.Listener<APIResponse<Object>> {

	BankCardCreateResponseListener(UserBankCardActivity activity) {
		this.activity = activity;
	}

	final UserBankCardActivity activity;

	@Override
	public void onResponse(APIResponse<Object> response) {
		// Dismissed first so both branches end the loading state.
		activity.loadingHelper.dismiss();

		// A null response also goes to handleApiError.
		if (response != null && response.isOK()) {
			activity.onBindSuccess();
		}else {
			CommonUtil.handleApiError(activity, response);			
		}
	}

}
