/*
 * Success callback for the bind-mobile login. It always dismisses loading first. An OK response
 * saves the returned login parameter with the password, starts MainActivity and finishes
 * UserRegisterActivity. A failed or null response goes to CommonUtil.handleApiError, and the
 * screen stays.
 */
package com.melrono.taojinzi;

import android.content.Intent;

import com.android.volley.Response;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 绑定手机号-登录成功监听器：保存登录信息后进入首页
 */
class BindMobileSuccessListener implements Response.Listener<APIResponse<UserLoginParameter>> {
	BindMobileSuccessListener(UserRegisterActivity activity, String pwd) {
		this.activity = activity;
		this.pwd = pwd;
	}
	final UserRegisterActivity activity;
	final String pwd;

	@Override
	public void onResponse(APIResponse<UserLoginParameter> response) {
		CommonUtil.dismissLoading();
		if (response != null && response.isOK()) {
			// pwd is kept exactly as given to the constructor and is passed through
			// CommonUtils.encodePassword only here, before it is saved.
			CommonUtils.saveUserLogin(activity, response.parameter, CommonUtils.encodePassword(pwd));
			activity.startActivity(new Intent(activity, MainActivity.class));
			// finish follows startActivity, so the back button from the main screen does not
			// return to registration.
			activity.finish();
		} else {
			CommonUtil.handleApiError(activity, response);
		}
	}
}
