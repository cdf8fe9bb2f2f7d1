/*
 * Declares the password-recovery SMS code check POST to AppConstants.API_VERIFY_BUYER_CODE, with
 * replies typed APIResponse<Object>. prepareParams adds no body keys.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * 找回密码-校验短信验证码 {user_name, code}
 */
public class VerifyBuyerCodeRequest extends ApiRequest<APIResponse<Object>> {

	public VerifyBuyerCodeRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(Request.Method.POST, AppConstants.API_VERIFY_BUYER_CODE, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		// The anonymous subclass lets getType() return the full generic type, not a raw one.
		return new TypeToken<APIResponse<Object>>() {}.getType();
	}

	@Override
	protected void prepareParams() {
	}

}
