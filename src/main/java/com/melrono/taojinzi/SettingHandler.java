/*
 * Handler that maps message code 1 to hiding and 2 to showing the settings screen's loading view.
 * Any other code, including 3, does nothing.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {
	final SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.loadingHelper.hideLoading();
		} else if (msg.what == 2) {
			activity.loadingHelper.showLoading();
		}
	}
}
