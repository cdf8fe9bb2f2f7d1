/*
 * Handler for the task screen: code 0 ends the pull-to-refresh animation, 1 hides the loading view
 * and 2 shows it. Other codes are ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class TaskListHandler extends Handler {

	final ScoreTaskActivity activity;

	TaskListHandler(ScoreTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.activity.pullListView.onRefreshComplete();
		} else if (msg.what == 1) {
			this.activity.loadingHelper.hideLoading();
		} else if (msg.what == 2) {
			this.activity.loadingHelper.showLoading();
		}
	}

}
