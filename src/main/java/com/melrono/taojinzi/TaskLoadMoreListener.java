/*
 * Starts loadTasks(false), a non-refresh task load, each time the pull-to-refresh list reports its
 * last item visible.
 */
package com.melrono.taojinzi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TaskLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final ScoreTaskActivity activity;

	TaskLoadMoreListener(ScoreTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		this.activity.loadTasks(false);
	}

}
