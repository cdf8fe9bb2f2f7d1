/*
 * Posts an address-add call through ApiRequest, and prepareParams is empty. The body therefore
 * holds only the sns, the saved device token and whatever the caller puts in the parameter object.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_ADD_ADDRESS.
 */
public class AddAddressRequest extends ApiRequest<APIResponse<Object>> {

	public AddAddressRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(Request.Method.POST, AppConstants.API_ADD_ADDRESS, listener,
				errorListener);
	}

	@Override
	protected Type getResponseType() {
		// Gson parses the reply using the type this token reports.
		return new AddAddressRequestTypeToken(this).getType();
	}

	@Override
	protected void prepareParams() {
	}

}
