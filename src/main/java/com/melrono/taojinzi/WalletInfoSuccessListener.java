/*
 * Ends the wallet loader for every reply. It then passes an OK APIResponse whole to
 * UserWalletActivity.showWallet, or a null or failed one to CommonUtil.handleApiError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 钱包-余额查询成功监听器
 */
class WalletInfoSuccessListener implements Response.Listener<APIResponse<Object>> {
	final UserWalletActivity activity;

	WalletInfoSuccessListener(UserWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(APIResponse<Object> response) {
		activity.loadingHelper.finishLoading();
		if (response != null && response.isOK()) {
			activity.showWallet(response);
		} else {
			CommonUtil.handleApiError(activity, response);
		}
	}
}
