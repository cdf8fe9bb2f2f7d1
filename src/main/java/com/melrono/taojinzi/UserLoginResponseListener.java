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
class UserLoginResponseListener implements Response.Listener<APIResponse<UserLoginParameter>> {

	UserLoginResponseListener(UserActivity activity, String userName) {
		this.activity = activity;
		this.source = userName;
	}

	final UserActivity activity;

	final String source;

	@Override
	public void onResponse(APIResponse<UserLoginParameter> response) {
		if (response != null && response.isOK()) {
			// Runs only for a non-null OK response; the screen is refreshed before the login is
			// saved.
			activity.refreshUserInfo(response.parameter);

			// source is the user name given at construction.
			CommonUtils.saveLoginInfo(activity, response.parameter, source);
		}else {
			CommonUtil.handleApiError(activity, response);			
		}
	}

}
