/*
 * Shows the shared network error message, with UserGetPasswordActivity as context, when the
 * request it listens to fails.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 忘记密码-发送验证码失败监听器
 *
 */
class GetPasswordSendCodeErrorListener implements Response.ErrorListener {

	GetPasswordSendCodeErrorListener(UserGetPasswordActivity activity) {
		this.activity = activity;
	}

	final UserGetPasswordActivity activity;
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// Only reports the error; this listener has no loading state to reset.
		CommonUtil.showNetworkError(activity, error);
	}

}
