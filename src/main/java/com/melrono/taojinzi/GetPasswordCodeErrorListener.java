/*
 * On a network failure of the forgot-password code request, it posts message code 1 to the
 * activity's message handler, then shows the network error through CommonUtil.
 */
package com.melrono.taojinzi;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 忘记密码-验证码失败监听器
 *
 */
class GetPasswordCodeErrorListener implements Response.ErrorListener {

	GetPasswordCodeErrorListener(UserGetPasswordActivity activity) {
		this.activity = activity;
	}

	final UserGetPasswordActivity activity;
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Message msg = new Message();
		msg.what = 1;
		activity.messageHandler.sendMessage(msg);
		
		CommonUtil.showNetworkError(activity, error);
	}

}
