/*
 * Pulls a verification code out of an incoming SMS and puts it into the registration screen's
 * codeInput field.
 */
package com.melrono.taojinzi;

import android.telephony.SmsMessage;

import com.melrono.taojinzi.receiver.SmsReceiver;

/**
 * 注册-短信监听器：验证码为第二个"，"之前的6位
 */
class SmsCodeListener implements SmsReceiver.SmsMessageListener {
	SmsCodeListener(UserRegisterActivity activity) {
		this.activity = activity;
	}
	final UserRegisterActivity activity;

	@Override
	public void onSmsReceived(SmsMessage message) {
		int start = message.getDisplayMessageBody().indexOf("，");
		int end = message.getDisplayMessageBody().indexOf("，", start + 1);
		// end is -1 when no second comma exists; e.g. end 12 copies characters 6 to 11.
		if (end >= 6) {
			activity.codeInput.setText(message.getDisplayMessageBody().substring(end - 6, end));
		}
	}
}
