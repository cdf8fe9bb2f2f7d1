/*
 * Accepts message codes 1 and 2 for the user screen but does nothing for them or for any other
 * code.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class UserHandler extends Handler {

	UserHandler(UserActivity activity) {
		this.activity = activity;
	}

	final UserActivity activity;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {

		} else if (msg.what == 2) {

		}
	}

}
