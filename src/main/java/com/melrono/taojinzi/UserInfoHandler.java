/*
 * Maps message codes for the user information screen's loading helper: 1 dismisses it, 2 shows it,
 * and 3 shows failure; others are ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class UserInfoHandler extends Handler {

	UserInfoHandler(UserInformationActivity activity) {
		this.activity = activity;
	}

	final UserInformationActivity activity;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1)
			activity.loadingHelper.dismiss();
		else if (msg.what == 2)
			activity.loadingHelper.show();
		else if (msg.what == 3)
			activity.loadingHelper.showFailure();
	}

}
