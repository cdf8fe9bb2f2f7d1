/*
 * Builds a POST to AppConstants.API_QUERY_REFEREE whose reply data Gson reads as Map<String,
 * String>, so each value is fetched by key as text.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 查询推荐人，返回 parameter {nick_name, phone}
 */
public class QueryRefereeRequest extends ApiRequest<APIResponse<Map<String, String>>> {

	public QueryRefereeRequest(
			com.android.volley.Response.Listener<APIResponse<Map<String, String>>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		super(Request.Method.POST, AppConstants.API_QUERY_REFEREE, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		// The empty braces form an anonymous subclass, which lets TypeToken read Map<String,
		// String> at runtime, and this type must match the listener's.
		return new TypeToken<APIResponse<Map<String, String>>>() {}.getType();
	}

	@Override
	protected void prepareParams() {
	}

}
