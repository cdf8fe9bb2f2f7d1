/*
 * Leaves an OK reply alone and sends a null or non-OK APIResponse to CommonUtil.handleApiError,
 * with the registration activity as context.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 注册-发送短信验证码结果，成功时无需处理
 */
class SmsSendSuccessListener implements Response.Listener<APIResponse<Object>> {
	SmsSendSuccessListener(UserRegisterActivity activity) {
		this.activity = activity;
	}
	final UserRegisterActivity activity;

	@Override
	public void onResponse(APIResponse<Object> response) {
		// The null check comes first, so isOK is never called on a missing reply.
		if (response == null || !response.isOK()) {
			CommonUtil.handleApiError(activity, response);
		}
	}
}
