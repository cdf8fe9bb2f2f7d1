/*
 * Result of the registration submit in UserRegisterActivity. An OK response goes to
 * onRegisterSuccess; a null or failed response goes to CommonUtil.handleApiError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 注册-提交成功监听器
 */
class RegisterSuccessListener implements Response.Listener<APIResponse<Object>> {
	RegisterSuccessListener(UserRegisterActivity activity) {
		this.activity = activity;
	}
	final UserRegisterActivity activity;

	@Override
	public void onResponse(APIResponse<Object> response) {
		if (response != null && response.isOK()) {
			activity.onRegisterSuccess(response);
		} else {
			CommonUtil.handleApiError(activity, response);
		}
	}
}
