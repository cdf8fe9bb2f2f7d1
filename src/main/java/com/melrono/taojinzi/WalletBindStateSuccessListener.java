/*
 * Sets UserWalletActivity.bindBank from an OK reply, after first finishing the loader; a null or
 * failed reply goes to CommonUtil.handleApiError instead.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

import java.util.Map;

/**
 * 钱包-是否已绑定银行卡查询成功监听器：parameter.is_bind 为 1 时已绑定
 */
class WalletBindStateSuccessListener implements Response.Listener<APIResponse<Map<String, Object>>> {
	final UserWalletActivity activity;

	WalletBindStateSuccessListener(UserWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(APIResponse<Map<String, Object>> response) {
		activity.loadingHelper.finishLoading();
		if (response != null && response.isOK()) {
			// A null parameter map, or any is_bind other than 1 (such as 0), yields false; a
			// failed reply keeps the earlier value.
			activity.bindBank = response.parameter != null
					&& CommonUtils.toInteger(response.parameter.get("is_bind")) == 1;
		} else {
			CommonUtil.handleApiError(activity, response);
		}
	}
}
