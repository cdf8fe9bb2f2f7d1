/*
 * Error callback for the bind-mobile login: it clears the shared loading indicator through
 * CommonUtil, shows the network error, and leaves UserRegisterActivity open.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class BindMobileErrorListener implements Response.ErrorListener {
	BindMobileErrorListener(UserRegisterActivity activity) {
		this.activity = activity;
	}
	final UserRegisterActivity activity;

	@Override
	public void onErrorResponse(VolleyError error) {
		CommonUtil.dismissLoading();
		CommonUtil.showNetworkError(activity, error);
	}
}
