/*
 * Declares the remove-address POST to AppConstants.API_REMOVE_ADDRESS with replies read as
 * APIResponse<Object>. prepareParams adds no keys of its own.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * 删除收货地址 {address_id}
 */
public class RemoveAddressRequest extends ApiRequest<APIResponse<Object>> {

	public RemoveAddressRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(Request.Method.POST, AppConstants.API_REMOVE_ADDRESS, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		// The empty anonymous subclass keeps the generic argument, which getType() could not
		// recover from a plain TypeToken.
		return new TypeToken<APIResponse<Object>>() {}.getType();
	}

	@Override
	protected void prepareParams() {
	}

}
