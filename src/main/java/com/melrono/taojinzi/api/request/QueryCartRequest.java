/*
 * Posts a cart query through ApiRequest and parses the reply as APIResponse<Object>.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_QUERY_CART. prepareParams adds nothing, so callers fill getRequestParam() before
 * queueing.
 */
public class QueryCartRequest extends ApiRequest<APIResponse<Object>> {

	public QueryCartRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// Puts this constant in the body's sns field, with the saved token beside it.
		super(Request.Method.POST, AppConstants.API_QUERY_CART, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		// Gson uses this type for every reply.
		return new QueryCartRequestTypeToken(this).getType();
	}

	@Override
	protected void prepareParams() {
	}

}
