/*
 * Maps message codes for the forgot-password screen: 1 dismisses the loading helper, 2 shows it,
 * and any other code is ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class GetPasswordHandler extends Handler {

	GetPasswordHandler(UserGetPasswordActivity activity) {
		this.activity = activity;
	}

	final UserGetPasswordActivity activity;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1)
			activity.loadingHelper.dismiss();
		else if (msg.what == 2)
			activity.loadingHelper.show();
	}

}
