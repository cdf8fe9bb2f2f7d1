/*
 * Both requests pass refresh true, so UserScoreResponseCallback posts message 0 to the activity's
 * handler instead of using the loader. The list reply also clears the old rows before adding new
 * ones.
 */
package com.melrono.taojinzi;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrono.taojinzi.util.AppConstants;

/**
 * Pull-down refresh of the points statement: stamps the label, then reloads page 1 and the total.
 */
class UserScoreRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final UserScoreActivity activity;

	UserScoreRefreshListener(UserScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label shows date and time with abbreviated month and weekday names, formatted for
		// the device locale.
		String label = DateUtils.formatDateTime(this.activity
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		this.activity.requestPage(AppConstants.API_QUERY_BUYER_INTEGRAL_LIST, true);
		this.activity.requestPage(AppConstants.API_QUERY_BUYER_INTEGRAL, true);
	}

}
