/*
 * Applies a login reply to the user screen. An OK reply's UserLoginParameter refreshes the
 * UserActivity and is saved through CommonUtils.saveLoginInfo with the password given to the
 * constructor. A null or failed reply goes to CommonUtil.handleApiError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 用户-登录成功监听器
 *
 */
class UserAutoLoginResponseListener implements Response.Listener<APIResponse<UserLoginParameter>> {

	UserAutoLoginResponseListener(UserActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	final UserActivity activity;

	final String password;

	@Override
	public void onResponse(APIResponse<UserLoginParameter> response) {
		if (response != null && response.isOK()) {
			// Runs only for a non-null OK response; the screen is refreshed before the login is
			// saved.
			activity.refreshUserInfo(response.parameter);

			// password is the stored, already encoded password given at construction.
			CommonUtils.saveLoginInfo(activity, response.parameter, password);
		}else {
			// Reached for both a null reply and a non-OK code, so handleApiError can receive null.
			CommonUtil.handleApiError(activity, response);			
		}
	}

}
