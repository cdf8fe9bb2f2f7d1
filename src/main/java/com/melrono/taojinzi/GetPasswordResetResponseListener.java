/*
 * Routes a reply on UserGetPasswordActivity: an OK reply is passed whole to
 * onPasswordResetSuccess, and anything else goes to the shared API error handler.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 忘记密码-请求成功监听器
 *
 */
class GetPasswordResetResponseListener implements Response.Listener<APIResponse<Object>> {

	GetPasswordResetResponseListener(UserGetPasswordActivity activity) {
		this.activity = activity;
	}

	final UserGetPasswordActivity activity;

	@Override
	public void onResponse(APIResponse<Object> response) {
		// A null response also goes to handleApiError, not to onPasswordResetSuccess.
		if (response != null && response.isOK()) {
			activity.onPasswordResetSuccess(response);
		} else {
			CommonUtil.handleApiError(activity, response);
		}
	}

}
