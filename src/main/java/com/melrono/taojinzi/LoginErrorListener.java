/*
 * On a login network failure it dismisses the loading through CommonUtil, not the activity's
 * helper, then reports the error.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 用户登录-登录失败监听器
 *
 */
class LoginErrorListener implements Response.ErrorListener {

	LoginErrorListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	final UserLoginActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		CommonUtil.dismissLoading();

		CommonUtil.showNetworkError(activity, error);
	}

}
