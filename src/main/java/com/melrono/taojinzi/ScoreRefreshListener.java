/*
 * Pull-to-refresh callback for ScoreActivity. It stamps the refresh header with the current date
 * and time in abbreviated form, then reloads the integral goods list and the integral mall list.
 */
package com.melrono.taojinzi;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrono.taojinzi.util.AppConstants;

class ScoreRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ScoreActivity activity;

    ScoreRefreshListener(ScoreActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(
				activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// 重新加载列表
		activity.requestGoods(AppConstants.API_QUERY_INTEGRAL_GOODS_LIST,
				true);
		activity.requestGoods(AppConstants.API_QUERY_INTEGRAL_MALL_LIST, false);
	}
}
