/*
 * Declares the mobile-registered check POST to AppConstants.API_VALIDATE_USER_EXISTS, with replies
 * typed APIResponse<Object>. prepareParams puts no parameters in the body.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * 手机号是否已注册 {mobile}：code 0 未注册，7 已注册
 */
public class ValidateUserExistsRequest extends ApiRequest<APIResponse<Object>> {

	public ValidateUserExistsRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(Request.Method.POST, AppConstants.API_VALIDATE_USER_EXISTS, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		// The anonymous subclass preserves APIResponse<Object> at runtime for Gson.
		return new TypeToken<APIResponse<Object>>() {}.getType();
	}

	@Override
	protected void prepareParams() {
	}

}
