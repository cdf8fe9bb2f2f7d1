/*
 * Interprets the reply to the forgot-password code request after posting message code 1 to the
 * message handler. An OK reply shows a toast saying the phone number is not registered. A reply
 * with code "7" sends the forget code to the phone and disables the get-code button behind a
 * countdown. Anything else, including a null reply, goes to handleApiError.
 */
package com.melrono.taojinzi;

import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 忘记密码-验证码成功监听器
 *
 */
class GetPasswordCodeResponseListener implements Response.Listener<APIResponse<Object>> {
	
	GetPasswordCodeResponseListener(UserGetPasswordActivity activity) {
		this.activity = activity;
	}

	final UserGetPasswordActivity activity;
	
	@Override
	public void onResponse(APIResponse<Object> response) {
		Message msg = new Message();
		msg.what = 1;
		activity.messageHandler.sendMessage(msg);
		
		if (response != null && response.isOK()) {
			Toast.makeText(activity, "该手机号尚未注册！", Toast.LENGTH_SHORT).show();
		}else {
			if (response != null && "7".equals(response.getCode())) {
				activity.sendForgetCode(activity.phone);
				activity.getCodeButton.setEnabled(false);
				activity.getCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.bg_unable_button));
				// 60000 ms in steps of 1000 ms gives sixty one-second ticks.
				activity.countDownTimer = activity.new SmsCountDownTimer(60000L, 1000L);
				activity.countDownTimer.start();
			}else {
				CommonUtil.handleApiError(activity, response);		
			}
		}
	}

}
