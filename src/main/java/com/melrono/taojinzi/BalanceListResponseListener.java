/*
 * Volley success listener for a balance list request: it first ends the progress indicator the
 * request used, then passes an OK response and its mode to the activity, or reports a null or
 * failed response.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class BalanceListResponseListener
		implements
		com.android.volley.Response.Listener<APIResponse<Object>> {

	final BalanceActivity activity;
	final boolean refresh;
	final String mode;

	BalanceListResponseListener(BalanceActivity activity, boolean refresh,
			String mode) {
		this.activity = activity;
		this.refresh = refresh;
		this.mode = mode;
	}

	@Override
	public void onResponse(APIResponse<Object> response) {
		// The refresh flag is fixed at construction and must match how the request began: false
		// hides the loader, true ends the pull-to-refresh animation.
		if (!refresh) {
			this.activity.loader.hideLoading();
		} else {
			this.activity.pullListView.onRefreshComplete();
		}

		if (response != null && response.isOK()) {
			this.activity.handleResponse(response, mode);
		} else {
			CommonUtil.handleApiError(this.activity, response);
		}
	}

}
