/*
 * Result of the mobile-number check in UserRegisterActivity. It carries the checked number so that
 * onMobileChecked receives it along with the response. The branches are tried in order: OK first,
 * then code 7 in bind mode, then the shared error handler.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 注册-手机号检测成功监听器：未注册则发验证码；绑定时已注册(7)则只需输入密码
 */
class MobileCheckSuccessListener implements Response.Listener<APIResponse<Object>> {
	MobileCheckSuccessListener(UserRegisterActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}
	final UserRegisterActivity activity;
	final String mobile;

	@Override
	public void onResponse(APIResponse<Object> response) {
		if (response != null && response.isOK()) {
			activity.onMobileChecked(response, mobile);
		} else if (response != null && "7".equals(response.code) && activity.bindMode) {
			activity.showStep(4, false);
		} else {
			CommonUtil.handleApiError(activity, response);
		}
	}
}
