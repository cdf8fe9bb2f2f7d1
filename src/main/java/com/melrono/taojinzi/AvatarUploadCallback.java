/*
 * Reports avatar upload progress to the activity's handler as message codes: 2 when the upload
 * starts, and 1 when it ends either way. On success the result string goes to saveAvatarUrl. On
 * failure the internet_not_good string is shown as a short toast.
 */
package com.melrono.taojinzi;

import android.os.Message;
import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 头像上传回调
 *
 */
class AvatarUploadCallback extends AjaxCallBack {

	AvatarUploadCallback(UserInformationActivity activity) {
		this.activity = activity;
	}

	final UserInformationActivity activity;

	@Override
	public void onSuccess(Object t) {
		// The result is cast to String, so a result of any other type throws ClassCastException.
		handleResult((String) t);
	}

	public void handleResult(String result) {
		// Code 1 is queued before saveAvatarUrl runs, so it is sent even if that call
		// throws.
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);

		activity.saveAvatarUrl(result);
	}

	@Override
	public void onStart() {
		Message msg = new Message();
		msg.what = 2;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);

		Toast.makeText(activity,
				activity.getResources().getString(R.string.internet_not_good),
				Toast.LENGTH_SHORT).show();
	}

}
