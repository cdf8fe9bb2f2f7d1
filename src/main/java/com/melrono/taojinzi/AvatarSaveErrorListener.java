/*
 * Handles a failed avatar save by dismissing the activity's loading helper and then showing the
 * network error through CommonUtil.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 修改头像-保存失败监听器
 *
 */
class AvatarSaveErrorListener implements Response.ErrorListener {

	AvatarSaveErrorListener(UserInformationActivity activity) {
		this.activity = activity;
	}

	final UserInformationActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingHelper.dismiss();

		CommonUtil.showNetworkError(activity, error);
	}

}
