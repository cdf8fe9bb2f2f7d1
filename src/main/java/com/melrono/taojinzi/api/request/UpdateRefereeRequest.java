/*
 * Declares the change-referee POST to AppConstants.API_UPDATE_REFEREE, with replies parsed as
 * APIResponse<Object>. prepareParams adds nothing to the body parameters.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * 修改推荐人 {phone, nick_name, reason}
 */
public class UpdateRefereeRequest extends ApiRequest<APIResponse<Object>> {

	public UpdateRefereeRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(Request.Method.POST, AppConstants.API_UPDATE_REFEREE, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		// The anonymous TypeToken subclass keeps APIResponse<Object> visible to getType() at
		// runtime.
		return new TypeToken<APIResponse<Object>>() {}.getType();
	}

	@Override
	protected void prepareParams() {
	}

}
