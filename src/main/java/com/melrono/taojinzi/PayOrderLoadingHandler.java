/*
 * Applies message codes to PayOrderActivity's statusHelper on the handler's thread: 1 hides
 * loading, 2 shows it and 3 shows the error state, while other codes are ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class PayOrderLoadingHandler extends Handler {
    final PayOrderActivity activity;

    PayOrderLoadingHandler(PayOrderActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.statusHelper.hideLoading();
		} else if (msg.what == 2) {
			activity.statusHelper.showLoading();
		} else if (msg.what == 3) {
			activity.statusHelper.showError();
		}
	}
}
