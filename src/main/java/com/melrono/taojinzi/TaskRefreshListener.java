/*
 * Pull-to-refresh listener for the task list. It stamps the header with the current date and time,
 * then reloads the tasks in refresh mode.
 */
package com.melrono.taojinzi;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TaskRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ScoreTaskActivity activity;

	TaskRefreshListener(ScoreTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Builds an abbreviated, locale-formatted date and time for this pull, which becomes the
		// last-updated label.
		String label = DateUtils.formatDateTime(this.activity
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		this.activity.loadTasks(true);
	}

}
