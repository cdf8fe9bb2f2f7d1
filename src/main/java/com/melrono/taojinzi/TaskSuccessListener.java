/*
 * Volley success listener for the task list. It ends the indicator matching the refresh flag, then
 * passes an OK response and that flag to showTasks. Null or failed responses go to the shared API
 * error handler.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class TaskSuccessListener implements Response.Listener<APIResponse<Object>> {

	final ScoreTaskActivity activity;
	final boolean refresh;

	TaskSuccessListener(ScoreTaskActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onResponse(APIResponse<Object> response) {
		if (!refresh) {
			this.activity.loadingHelper.hideLoading();
		} else {
			this.activity.pullListView.onRefreshComplete();
		}

		if (response != null && response.isOK()) {
			this.activity.showTasks(response, refresh);
		} else {
			CommonUtil.handleApiError(this.activity, response);
		}
	}

}
