/*
 * Posts a login call through ApiRequest. The device token sent is whatever was saved before this
 * request was built.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_NEW_BUYER_LOGIN. The response data is parsed into UserLoginParameter, and callers
 * fill getRequestParam() themselves.
 */
public class UserLoginRequest extends
		ApiRequest<APIResponse<UserLoginParameter>> {

	public UserLoginRequest(
			com.android.volley.Response.Listener<APIResponse<UserLoginParameter>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// The constant becomes the body's sns. The URL is the shared service URL.
		super(Request.Method.POST, AppConstants.API_NEW_BUYER_LOGIN, listener,
				errorListener);
	}

	@Override
	protected Type getResponseType() {
		return new UserLoginRequestTypeToken(this).getType();
	}

	/**
	 * Empty, so each getBody call serializes the parameter object as the caller left it.
	 */
	@Override
	protected void prepareParams() {
	}

}
