/*
 * Applies message codes to RechargeActivity's loadingHelper on the handler's thread: 1 hides
 * loading, 2 shows it and 3 shows the error state, while other codes are ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class RechargeLoadingHandler extends Handler {
    final RechargeActivity activity;

    RechargeLoadingHandler(RechargeActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.loadingHelper.hideLoading();
		} else if (msg.what == 2) {
			activity.loadingHelper.showLoading();
		} else if (msg.what == 3) {
			activity.loadingHelper.showError();
		}
	}
}
