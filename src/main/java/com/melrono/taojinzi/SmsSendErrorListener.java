/*
 * Reports a failed Volley request on the registration screen by passing the error and the activity
 * to CommonUtil.showNetworkError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class SmsSendErrorListener implements Response.ErrorListener {
	SmsSendErrorListener(UserRegisterActivity activity) {
		this.activity = activity;
	}
	final UserRegisterActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		CommonUtil.showNetworkError(activity, error);
	}
}
