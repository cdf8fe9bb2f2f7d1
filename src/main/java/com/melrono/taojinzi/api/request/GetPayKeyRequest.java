/*
 * Asks for a pay key with a POST through ApiRequest. The reply parses as APIResponse<Object> via
 * GetPayKeyRequestTypeToken and reaches the listener, or a Volley failure reaches the error
 * listener.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_GET_PAY_KEY; callers put pay_type and payment in getRequestParam().
 */
public class GetPayKeyRequest extends ApiRequest<APIResponse<Object>> {

	public GetPayKeyRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// Listeners are forwarded unchanged with POST and API_GET_PAY_KEY.
		super(Request.Method.POST, AppConstants.API_GET_PAY_KEY, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		return new GetPayKeyRequestTypeToken(this).getType();
	}

	@Override
	protected void prepareParams() {
	}

}
