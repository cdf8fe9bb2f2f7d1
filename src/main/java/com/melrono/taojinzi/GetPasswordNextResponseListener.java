/*
 * On an OK reply to the forgot-password next step, it moves the screen to step 2 with showStep(2,
 * false). A failing or null reply goes to handleApiError instead.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 忘记密码-下一步成功监听器
 *
 */
class GetPasswordNextResponseListener implements Response.Listener<APIResponse<Object>> {
	
	GetPasswordNextResponseListener(UserGetPasswordActivity activity) {
		this.activity = activity;
	}

	final UserGetPasswordActivity activity;
	
	@Override
	public void onResponse(APIResponse<Object> response) {
		if (response != null && response.isOK()) {
			activity.showStep(2, false);
		}else {
			CommonUtil.handleApiError(activity, response);			
		}
	}

}
