/*
 * Turns an incoming SMS broadcast into SmsMessage objects and passes each one to the single
 * registered listener. Until setSmsListener is called, every broadcast is ignored.
 */
package com.melrono.taojinzi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * 短信广播接收器，把收到的每条短信交给监听器（用于自动填写验证码）
 */
public class SmsReceiver extends BroadcastReceiver {

	private SmsMessageListener smsListener;

	public void setSmsListener(SmsMessageListener smsListener) {
		this.smsListener = smsListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null || smsListener == null) {
			return;
		}
		// The broadcast carries its raw PDUs under "pdus". Without them there is nothing to parse.
		Object[] pdus = (Object[]) bundle.get("pdus");
		if (pdus == null) {
			return;
		}
		// The format extra, such as "3gpp", tells createFromPdu how to read the bytes.
		String format = bundle.getString("format");
		// Each PDU reaches the listener as its own SmsMessage. A message split over several PDUs
		// therefore arrives as several calls.
		for (Object pdu : pdus) {
			smsListener.onSmsReceived(SmsMessage.createFromPdu((byte[]) pdu, format));
		}
	}

	public interface SmsMessageListener {
		void onSmsReceived(SmsMessage message);
	}
}
