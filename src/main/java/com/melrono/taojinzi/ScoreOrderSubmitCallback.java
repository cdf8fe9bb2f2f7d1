/*
 * Submits an exchange order for ScoreGoodsDetailActivity and reports the outcome. The request
 * lifecycle drives activity.handler: onStart runs, then either onSuccess or onFailure, and each
 * one posts its message before anything else. A response counts as accepted only when its code
 * equals DEFAULT_STATUS_CODE; any other code keeps the screen open with the mapped error toast.
 */
package com.melrono.taojinzi;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrono.taojinzi.entity.BaseResponse;
import com.melrono.taojinzi.http.TextResponseHandler;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.DateDeserializer;

/**
 * Order submission callback. onStart posts 2 to show loading, and both success and failure post 1
 * to hide it.
 */
class ScoreOrderSubmitCallback extends TextResponseHandler {

	final ScoreGoodsDetailActivity activity;

	ScoreOrderSubmitCallback(ScoreGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String responseBody) {
		// Loading is hidden before parsing, so it ends even when the server rejects the order.
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.registerTypeAdapter(java.util.Date.class,
				new DateDeserializer());
		gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss");
		Gson gson = gsonb.create();
		// An empty body parses to null and shows the systemerror message. Malformed JSON throws
		// from fromJson after loading has already been hidden.
		BaseResponse response = gson.fromJson(responseBody, BaseResponse.class);
		if (response == null || response.getCode() == null
				|| !AppConstants.DEFAULT_STATUS_CODE.equals(response.getCode())) {
			Toast.makeText(
					activity,
					AppConstants.ERROR_MESSAGES.get(response == null ? "systemerror" : response.getResponseMessage()
							.toString()), Toast.LENGTH_SHORT).show();
			return;
		}
		// Only a default status code gets here, and the activity closes after the success toast.
		Toast.makeText(activity, "下单成功！", Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// A network failure keeps the activity open so the order can be retried.
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
		Toast.makeText(
				activity,
				activity.getResources().getString(R.string.internet_not_good),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart() {
		// A new Message is created for each post because a Message object cannot be queued twice.
		Message msg = new Message();
		msg.what = 2;
		activity.handler.sendMessage(msg); 
	}

}
