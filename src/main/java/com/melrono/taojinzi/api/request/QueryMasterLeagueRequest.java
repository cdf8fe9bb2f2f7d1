/*
 * Posts a master-league query through ApiRequest. The reply's data is parsed via
 * APIResponse<Object> into Gson's generic maps and lists.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_QUERY_MASTER_LEAGUE. prepareParams adds nothing, so callers fill getRequestParam()
 * before queueing.
 */
public class QueryMasterLeagueRequest extends ApiRequest<APIResponse<Object>> {

	public QueryMasterLeagueRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// The constant chooses the endpoint through the body's sns field. The request URL is the
		// shared one.
		super(Request.Method.POST, AppConstants.API_QUERY_MASTER_LEAGUE, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		return new QueryMasterLeagueRequestTypeToken(this).getType();
	}

	@Override
	protected void prepareParams() {
	}

}
