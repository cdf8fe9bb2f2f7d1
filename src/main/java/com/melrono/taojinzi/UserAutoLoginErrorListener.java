/*
 * Reports a failed request from the user screen by handing the VolleyError and the UserActivity to
 * CommonUtil.showNetworkError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 用户-请求失败监听器
 *
 */
class UserAutoLoginErrorListener implements Response.ErrorListener {

	/**
	 * The activity serves as the context for the error display.
	 */
	UserAutoLoginErrorListener(UserActivity activity) {
		this.activity = activity;
	}

	final UserActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only reports the error; no loading state is reset here.
		CommonUtil.showNetworkError(activity, error);
	}

}
