/*
 * Response handler for submitting a sign-in. It posts handler codes 2 on start, 1 on success and 3
 * on failure, and it reloads the sign-in record once the server accepts the submission.
 */
package com.melrono.taojinzi;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melrono.taojinzi.entity.SimpleResponse;
import com.melrono.taojinzi.http.TextResponseHandler;
import com.melrono.taojinzi.util.AppConstants;

class SignInSubmitCallback extends TextResponseHandler {

	final SignInActivity activity;
	final Gson gson;

	SignInSubmitCallback(SignInActivity activity, Gson gson) {
		this.activity = activity;
		this.gson = gson;
	}

	@Override
	public void onSuccess(String responseBody) {
		// The hide code goes out before parsing, so it is sent even when the response is rejected.
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
		SimpleResponse response = gson.fromJson(responseBody, SimpleResponse.class);
		// A null response, a missing code or a non-default code shows the mapped error message,
		// falling back to systemerror, and skips the reload.
		if (response == null || response.getCode() == null
				|| !AppConstants.DEFAULT_STATUS_CODE.equals(response.getCode())) {
			Toast.makeText(
					activity,
					AppConstants.ERROR_MESSAGES.get(response == null || response.getResponseMessage() == null
							? "systemerror" : response.getResponseMessage()), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The record is reloaded only after an accepted submission.
		activity.loadSignInRecord();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Message msg = new Message();
		msg.what = 3;
		activity.handler.sendMessage(msg);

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
