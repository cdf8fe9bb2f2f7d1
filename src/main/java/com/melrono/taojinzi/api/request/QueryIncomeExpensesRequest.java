/*
 * Builds a POST to AppConstants.API_QUERY_INCOME_EXPENSES whose reply
 * QueryIncomeExpensesRequestTypeToken maps to APIResponse<Object>, which gives the listener
 * untyped data.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_QUERY_INCOME_EXPENSES. prepareParams adds nothing, so callers fill getRequestParam()
 * before queueing.
 */
public class QueryIncomeExpensesRequest extends ApiRequest<APIResponse<Object>> {

	public QueryIncomeExpensesRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// The method and URL are fixed here.
		super(Request.Method.POST, AppConstants.API_QUERY_INCOME_EXPENSES,
				listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		// A new token on each call still yields APIResponse<Object>, which must match the
		// listener's type argument.
		return new QueryIncomeExpensesRequestTypeToken(this).getType();
	}

	@Override
	protected void prepareParams() {
	}

}
