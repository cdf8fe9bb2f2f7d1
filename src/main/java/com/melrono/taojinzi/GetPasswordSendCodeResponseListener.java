/*
 * Checks the reply to the code request on UserGetPasswordActivity and reports only null or failed
 * replies through the shared API error handler.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 忘记密码-发送验证码结果监听器
 *
 */
class GetPasswordSendCodeResponseListener implements Response.Listener<APIResponse<Object>> {
	
	GetPasswordSendCodeResponseListener(UserGetPasswordActivity activity) {
		this.activity = activity;
	}

	final UserGetPasswordActivity activity;
	
	@Override
	public void onResponse(APIResponse<Object> response) {
		// Only failures are handled here; an OK response changes nothing on screen.
		if (response == null || !response.isOK()) {
			CommonUtil.handleApiError(activity, response);			
		}
	}

}
