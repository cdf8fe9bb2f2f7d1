/*
 * Lets UserWalletActivity change its loading view by sending a message whose what value selects
 * the loadingHelper call; any other code, including 0, does nothing.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

/**
 * 1 hides the loader, 2 shows it, 3 shows the error view.
 */
class WalletHandler extends Handler {
	final UserWalletActivity activity;

	WalletHandler(UserWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.loadingHelper.finishLoading();
		} else if (msg.what == 2) {
			activity.loadingHelper.startLoading();
		} else if (msg.what == 3) {
			activity.loadingHelper.showFailedState();
		}
	}
}
