/*
 * Response handler for loading the sign-in record. onStart posts code 2 to the activity's handler.
 * A finished request posts 1 on success or 3 on failure, so the loading view follows the request.
 * A successful body is parsed with the given Gson into a SignInResponse, copied into the
 * activity's fields and then redrawn.
 */
package com.melrono.taojinzi;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melrono.taojinzi.entity.SignInEntity;
import com.melrono.taojinzi.entity.SignInResponse;
import com.melrono.taojinzi.http.TextResponseHandler;
import com.melrono.taojinzi.util.AppConstants;

class SignInLoadCallback extends TextResponseHandler {

	final SignInActivity activity;
	final Gson gson;

	SignInLoadCallback(SignInActivity activity, Gson gson) {
		this.activity = activity;
		this.gson = gson;
	}

	@Override
	public void onSuccess(String responseBody) {
		// Code 1 is posted before parsing, so the loading view is released even when the body is
		// rejected below.
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
		SignInResponse response = gson.fromJson(responseBody, SignInResponse.class);
		// A null response, a missing code or any code other than the default status shows the
		// mapped message and returns before the view is redrawn. The systemerror key is used when
		// the response or its message is null.
		if (response == null || response.getCode() == null
				|| !AppConstants.DEFAULT_STATUS_CODE.equals(response.getCode())) {
			Toast.makeText(
					activity,
					AppConstants.ERROR_MESSAGES.get(response == null || response.getResponseMessage() == null
							? "systemerror" : response.getResponseMessage()), Toast.LENGTH_SHORT).show();
			return;
		}

		// An empty dataset or entity list leaves the stored fields as they were (day 1 is next).
		if (response.getDataset() == null || response.getDataset().size() <= 0) {

		} else {
			// Only the first dataset entry and its first entity are read: last sign-in time, day
			// count and integral.
			SignInEntity entity = response.getDataset().get(0);
			if (entity.getEntity() != null && entity.getEntity().size() > 0) {
				SignInEntity.SignInData data = entity.getEntity().get(0);
				activity.lastSignInTime = data.getGmt_created();
				activity.signInDays = data.getCheck_in_times();
				activity.integral = data.getIntegral();
			}
		}
		activity.refreshSignInView();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Message msg = new Message();
		msg.what = 3;
		activity.handler.sendMessage(msg);

		// Transport failures show the fixed network message instead of a server-provided one.
		Toast.makeText(
				activity,
				activity.getResources().getString(R.string.internet_not_good),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart() {
		Message msg = new Message();
		msg.what = 2;
		activity.handler.sendMessage(msg);
	}

}
