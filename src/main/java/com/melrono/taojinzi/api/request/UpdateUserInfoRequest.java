/*
 * Declares the nickname and avatar update POST to AppConstants.API_UPDATE_USER_INFO, with replies
 * read as APIResponse<Object>. prepareParams supplies no parameters itself.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * 修改昵称/头像 {nick_name, avatarUrl}
 */
public class UpdateUserInfoRequest extends ApiRequest<APIResponse<Object>> {

	public UpdateUserInfoRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(Request.Method.POST, AppConstants.API_UPDATE_USER_INFO, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		// The anonymous subclass keeps the generic argument so Gson builds APIResponse<Object>.
		return new TypeToken<APIResponse<Object>>() {}.getType();
	}

	@Override
	protected void prepareParams() {
	}

}
