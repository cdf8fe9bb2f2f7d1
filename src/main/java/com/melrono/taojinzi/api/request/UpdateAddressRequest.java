/*
 * Declares the update-address POST to AppConstants.API_UPDATE_ADDRESS and parses replies as
 * APIResponse<Object>. prepareParams puts no keys in the body.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * 修改收货地址 {address_id, ...}
 */
public class UpdateAddressRequest extends ApiRequest<APIResponse<Object>> {

	public UpdateAddressRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(Request.Method.POST, AppConstants.API_UPDATE_ADDRESS, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		// The anonymous subclass preserves APIResponse<Object> past erasure so getType() can
		// return it.
		return new TypeToken<APIResponse<Object>>() {}.getType();
	}

	@Override
	protected void prepareParams() {
	}

}
