/*
 * Declares the invite-code check POST to AppConstants.API_VALIDATE_INV_CODE. It differs from its
 * siblings in that replies are typed as APIResponse<UserLoginParameter>, so Gson fills a user
 * record, codetype included, from matching JSON keys. prepareParams adds no keys.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * 校验邀请码 {code}，返回 UserLoginParameter（含 codetype）
 */
public class ValidateInvCodeRequest extends ApiRequest<APIResponse<UserLoginParameter>> {

	public ValidateInvCodeRequest(
			com.android.volley.Response.Listener<APIResponse<UserLoginParameter>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(Request.Method.POST, AppConstants.API_VALIDATE_INV_CODE, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		// This must name the same type as the class's generic argument, because the listener
		// receives whatever Gson builds from it.
		return new TypeToken<APIResponse<UserLoginParameter>>() {}.getType();
	}

	@Override
	protected void prepareParams() {
	}

}
