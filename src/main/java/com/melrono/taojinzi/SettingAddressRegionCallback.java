/*
 * Region-list request callback for SettingAddressActivity. It drives activity.handler through the
 * request lifecycle: onStart posts 2, onSuccess posts 1 and onFailure posts 3. A successful body
 * is parsed with the supplied Gson only to check its status code; with the default code, sns and
 * the raw body go to handleRegionResponse together with true.
 */
package com.melrono.taojinzi;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melrono.taojinzi.entity.SimpleResponse;
import com.melrono.taojinzi.http.TextResponseHandler;
import com.melrono.taojinzi.util.AppConstants;

/**
 * Loads an address region list. sns is passed on with the raw response body to handleRegionResponse.
 */
class SettingAddressRegionCallback extends TextResponseHandler {

	final SettingAddressActivity activity;
	/**
	 * Gson instance supplied by the caller; here it is used only for the status-code check.
	 */
	final Gson gson;
	final String sns;

	SettingAddressRegionCallback(SettingAddressActivity activity, Gson gson,
			String sns) {
		this.activity = activity;
		this.gson = gson;
		this.sns = sns;
	}

	@Override
	public void onSuccess(String responseBody) {
		// Success hides the loader with 1, while failure posts 3 to show the error view instead.
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
		// An empty body parses to null and shows the systemerror message, and handleRegionResponse
		// is not reached.
		SimpleResponse response = gson.fromJson(responseBody, SimpleResponse.class);
		if (response == null || response.getCode() == null
				|| !AppConstants.DEFAULT_STATUS_CODE.equals(response.getCode())) {
			Toast.makeText(
					activity,
					AppConstants.ERROR_MESSAGES.get(response == null ? "systemerror" : response.getResponseMessage()
							.toString()), Toast.LENGTH_SHORT).show();
			return;
		}

		// The raw JSON string is passed on, not the parsed SimpleResponse.
		activity.handleRegionResponse(sns, responseBody, true);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Message msg = new Message();
		msg.what = 3;
		activity.handler.sendMessage(msg);

		// No region data reaches the activity on this path; only the internet_not_good toast
		// follows the error message.
		Toast.makeText(
				activity,
				activity.getResources().getString(R.string.internet_not_good),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart() {
		// Posted before the request runs, so the loader shows until onSuccess or onFailure posts
		// its own code.
		Message msg = new Message();
		msg.what = 2;
		activity.handler.sendMessage(msg);
	}

}
