/*
 * Posts a brand query through ApiRequest and parses the reply as APIResponse<Object>.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_QUERY_BRAND. prepareParams adds nothing, so callers fill getRequestParam() before
 * queueing.
 */
public class QueryBrandRequest extends ApiRequest<APIResponse<Object>> {

	public QueryBrandRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// Selects the endpoint through the sns in the body. The device token is read from saved
		// user info here too.
		super(Request.Method.POST, AppConstants.API_QUERY_BRAND, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		// A fresh token is made on each call.
		return new QueryBrandRequestTypeToken(this).getType();
	}

	@Override
	protected void prepareParams() {
	}

}
