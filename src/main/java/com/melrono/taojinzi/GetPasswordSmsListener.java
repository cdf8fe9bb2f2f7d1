package com.melrono.taojinzi;

import android.telephony.SmsMessage;

import com.melrono.taojinzi.receiver.SmsReceiver;

/**
 * 忘记密码-短信监听器
 *
 */
class GetPasswordSmsListener implements SmsReceiver.SmsMessageListener {

	GetPasswordSmsListener(UserGetPasswordActivity activity) {
		this.activity = activity;
	}

	final UserGetPasswordActivity activity;
	
	@Override
	public void onSmsReceived(SmsMessage message) {
		// the 6-digit code ends at the second full-width comma of the message
		int start = message.getDisplayMessageBody().indexOf("，");
		int end = message.getDisplayMessageBody().indexOf("，", start + 1);
		// With fewer than two commas, or fewer than six characters before the second, the field
		// is left unchanged.
		if (end >= 6) {
			// Example: a second comma at index 20 copies characters 14 to 19.
			activity.codeEdit.setText(message.getDisplayMessageBody().substring(end - 6,
							end));
		}
	}

}
