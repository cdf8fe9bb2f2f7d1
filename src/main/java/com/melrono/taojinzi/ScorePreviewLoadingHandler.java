/*
 * Routes loading-view changes for ScoreProductPreviewActivity through messages, so callbacks can
 * post a code instead of calling loadingHelper directly. The no-argument Handler constructor binds
 * it to the looper of the thread that creates it.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

/**
 * Loading-state switch for the preview: 1 hides, 2 shows, 3 shows the error view. Other codes are
 * ignored.
 */
class ScorePreviewLoadingHandler extends Handler {

	final ScoreProductPreviewActivity activity;

	ScorePreviewLoadingHandler(ScoreProductPreviewActivity activity) {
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
