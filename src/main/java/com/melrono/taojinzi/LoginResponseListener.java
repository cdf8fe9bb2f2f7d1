/*
 * Handles the login reply after dismissing the CommonUtil loading. An OK reply saves the returned
 * parameters together with the typed password, opens an optional follow-up screen and finishes the
 * login activity. Any other reply goes to handleApiError.
 */
package com.melrono.taojinzi;

import android.content.Intent;

import com.android.volley.Response;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 用户登录-登录成功监听器
 *
 */
class LoginResponseListener implements Response.Listener<APIResponse<UserLoginParameter>> {

	LoginResponseListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	final UserLoginActivity activity;

	@Override
	public void onResponse(APIResponse<UserLoginParameter> response) {
		CommonUtil.dismissLoading();

		if (response != null && response.isOK()) {
			CommonUtils.saveLoginInfo(activity, response.getParameter(), activity.password);

			// A non-empty className selects the follow-up screen from ACTIVITY_CLASSES. With no
			// className, the login screen just closes.
			if (activity.className != null && activity.className.length() > 0) {
				Intent intent = new Intent(activity,
						AppConstants.ACTIVITY_CLASSES.get(activity.className));

				// The "data" and "pre" extras are added only when data is set, so fromPrevious is
				// never forwarded alone.
				if (activity.data != null) {
					intent.putExtra("data", activity.data);
					intent.putExtra("pre", activity.fromPrevious);
				}

				activity.startActivity(intent);
			}

			activity.finish();
		}else {
			CommonUtil.handleApiError(activity, response);			
		}
	}

}
