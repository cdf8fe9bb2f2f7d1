/*
 * Volley error listener for the task list. It clears the indicator matching how the load began,
 * the loading view for a non-refresh load or the pull-to-refresh view for a refresh, then shows a
 * network error.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class TaskErrorListener implements Response.ErrorListener {

	final ScoreTaskActivity activity;
	final boolean refresh;

	TaskErrorListener(ScoreTaskActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onErrorResponse(VolleyError err) {
		if (!refresh) {
			this.activity.loadingHelper.hideLoading();
		} else {
			this.activity.pullListView.onRefreshComplete();
		}

		CommonUtil.showNetworkError(this.activity, err);
	}

}
