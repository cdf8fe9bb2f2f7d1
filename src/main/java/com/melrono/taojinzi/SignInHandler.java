/*
 * Handler that switches the sign-in screen's loading view by message code: 1 hides it, 2 shows it
 * and 3 shows the error state. Other codes are ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class SignInHandler extends Handler {

	final SignInActivity activity;

	SignInHandler(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.loadingController.hideLoading();
		} else if (msg.what == 2) {
			activity.loadingController.showLoading();
		} else if (msg.what == 3) {
			activity.loadingController.showError();
		}
	}
}
