/*
 * Version check failure handler. It dismisses the settings screen's loading dialog first so it
 * does not stay open, then shows the network error for the Volley failure.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class VersionErrorListener implements Response.ErrorListener {
	final SettingActivity activity;

	VersionErrorListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingDialog.dismiss();
		CommonUtil.showNetworkError(activity, error);
	}
}
