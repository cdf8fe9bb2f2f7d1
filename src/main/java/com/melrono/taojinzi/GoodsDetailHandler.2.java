package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

/**
 * Loading-state switch: 1 hides the loader, 2 shows it, 3 shows the error view. Other codes are
 * ignored.
 */
class GoodsDetailHandler extends Handler {

	final ScoreGoodsDetailActivity activity;

	GoodsDetailHandler(ScoreGoodsDetailActivity activity) {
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
