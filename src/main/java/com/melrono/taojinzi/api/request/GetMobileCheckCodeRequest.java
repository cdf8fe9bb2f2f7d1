/*
 * Requests a mobile check code through ApiRequest as a POST; the reply parses as
 * APIResponse<Object> and reaches the listener, or the Volley error reaches the error listener.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_GET_MOBILE_CHECK_CODE. prepareParams adds nothing, so callers fill getRequestParam()
 * before queueing.
 */
public class GetMobileCheckCodeRequest extends ApiRequest<APIResponse<Object>> {

	public GetMobileCheckCodeRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// Listeners are forwarded unchanged with POST and API_GET_MOBILE_CHECK_CODE.
		super(Request.Method.POST, AppConstants.API_GET_MOBILE_CHECK_CODE, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		return new GetMobileCheckCodeRequestTypeToken(this).getType();
	}

	@Override
	protected void prepareParams() {
	}

}
