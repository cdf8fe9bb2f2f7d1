/*
 * Posts an order-detail query. ApiRequest builds the body from the parameter object and parses the
 * reply as APIResponse<Object>.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_QUERY_ORDER_DETAIL. prepareParams adds nothing, so callers fill getRequestParam() before
 * queueing.
 */
public class QueryOrderDetailRequest extends ApiRequest<APIResponse<Object>> {

	public QueryOrderDetailRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// Only this sns value in the body sets the endpoint. The URL, token and retries come from
		// ApiRequest.
		super(Request.Method.POST, AppConstants.API_QUERY_ORDER_DETAIL, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		return new QueryOrderDetailRequestTypeToken(this).getType();
	}

	@Override
	protected void prepareParams() {
	}

}
