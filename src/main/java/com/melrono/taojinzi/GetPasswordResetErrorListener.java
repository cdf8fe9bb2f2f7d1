/*
 * Passes a network failure on UserGetPasswordActivity to the shared network error message and
 * changes no other state.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 忘记密码-请求失败监听器
 *
 */
class GetPasswordResetErrorListener implements Response.ErrorListener {

	GetPasswordResetErrorListener(UserGetPasswordActivity activity) {
		this.activity = activity;
	}

	final UserGetPasswordActivity activity;
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// Only reports the error; this listener has no loading state to reset.
		CommonUtil.showNetworkError(activity, error);
	}

}
