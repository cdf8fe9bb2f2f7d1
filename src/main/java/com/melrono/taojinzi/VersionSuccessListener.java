/*
 * Version check response handler. The loading dialog is dismissed on every response, then an OK
 * response goes to handleVersionResponse, while a null or failed one goes to the shared API error
 * handler.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.entity.QueryAppVersion;
import com.melrono.taojinzi.util.CommonUtil;

class VersionSuccessListener implements Response.Listener<APIResponse<QueryAppVersion>> {
	final SettingActivity activity;

	VersionSuccessListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(APIResponse<QueryAppVersion> response) {
		activity.loadingDialog.dismiss();

		if (response != null && response.isOK()) {
			activity.handleVersionResponse(response);
		} else {
			CommonUtil.handleApiError(activity, response);
		}
	}
}
