/*
 * Requests the next points list page through UserScoreActivity.requestPage whenever the list's
 * last row shows.
 */
package com.melrono.taojinzi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrono.taojinzi.util.AppConstants;

/**
 * Appends the next page of the points statement when the last row becomes visible.
 */
class UserScoreLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final UserScoreActivity activity;

	UserScoreLastItemListener(UserScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// Passing false makes the reply finish the loader and lower page by one on an empty page
		// or a failure.
		this.activity.requestPage(AppConstants.API_QUERY_BUYER_INTEGRAL_LIST, false);
	}

}
