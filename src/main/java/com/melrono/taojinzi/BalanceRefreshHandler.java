/*
 * Applies message codes to BalanceActivity's UI: 0 ends the pull-to-refresh animation, 1 hides the
 * loader and 2 shows it, while other codes are ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class BalanceRefreshHandler extends Handler {
    final BalanceActivity activity;

    BalanceRefreshHandler(BalanceActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.pullListView.onRefreshComplete();
		} else if (msg.what == 1) {
			activity.loader.hideLoading();
		} else if (msg.what == 2) {
			activity.loader.showLoading();
		}
	}
}
