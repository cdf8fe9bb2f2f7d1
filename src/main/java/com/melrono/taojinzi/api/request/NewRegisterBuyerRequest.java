/*
 * Posts a buyer-registration call. The body is built from the shared parameter object, and the
 * reply is parsed as APIResponse<Object>.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_NEW_REGISTER_BUYER. prepareParams adds nothing, so callers fill getRequestParam() before
 * queueing.
 */
public class NewRegisterBuyerRequest extends ApiRequest<APIResponse<Object>> {

	public NewRegisterBuyerRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// Only the body's sns field takes this constant. The URL and retry policy come from
		// ApiRequest.
		super(Request.Method.POST, AppConstants.API_NEW_REGISTER_BUYER, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		return new NewRegisterBuyerRequestTypeToken(this).getType();
	}

	@Override
	protected void prepareParams() {
	}

}
