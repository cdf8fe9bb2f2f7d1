/*
 * Posts a buyer-integral query through ApiRequest. Its getBody serializes the parameter object,
 * and its parser reads the reply as APIResponse<Object>.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_QUERY_BUYER_INTEGRAL_ACTION. prepareParams adds nothing, so callers must fill
 * getRequestParam() before queueing.
 */
public class QueryBuyerIntegralRequest extends ApiRequest<APIResponse<Object>> {

	public QueryBuyerIntegralRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// The constant becomes the body's sns field. The URL is the same for every request.
		super(Request.Method.POST, AppConstants.API_QUERY_BUYER_INTEGRAL_ACTION, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		return new QueryBuyerIntegralRequestTypeToken(this).getType();
	}

	@Override
	protected void prepareParams() {
	}

}
