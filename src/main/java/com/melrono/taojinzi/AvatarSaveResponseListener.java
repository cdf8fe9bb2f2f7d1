/*
 * Handles the avatar save reply after dismissing the loading helper. An OK reply stores the new
 * URL as avatarUrl in the private UserInfo preferences and displays it in the head icon. A failing
 * or null reply goes to handleApiError.
 */
package com.melrono.taojinzi;

import android.app.Activity;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 修改头像-保存成功监听器
 *
 */
class AvatarSaveResponseListener implements Response.Listener<APIResponse<Object>> {

	AvatarSaveResponseListener(UserInformationActivity activity, String avatarUrl) {
		this.activity = activity;
		this.avatarUrl = avatarUrl;
	}

	final UserInformationActivity activity;

	/**
	 * The URL sent for saving; on success it is both stored and displayed.
	 */
	final String avatarUrl;

	@Override
	public void onResponse(APIResponse<Object> response) {
		activity.loadingHelper.dismiss();

		if (response != null && response.isOK()) {
			SharedPreferences sharedPreferences = activity.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("avatarUrl", avatarUrl);
			editor.commit();
			
			activity.bitmapLoader.display(activity.headIcon, avatarUrl);
		}else {
			CommonUtil.handleApiError(activity, response);			
		}
	}

}
