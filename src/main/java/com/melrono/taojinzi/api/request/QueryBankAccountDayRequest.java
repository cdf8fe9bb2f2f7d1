/*
 * Builds a POST to AppConstants.API_QUERY_BANK_ACCOUNT_DAY and parses the reply through
 * QueryBankAccountDayRequestTypeToken into APIResponse<Object>.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Sends sns API_QUERY_BANK_ACCOUNT_DAY. Gson reads untyped values, so JSON numbers arrive as
 * Double, for example 3 becomes 3.0.
 */
public class QueryBankAccountDayRequest extends ApiRequest<APIResponse<Object>> {

	public QueryBankAccountDayRequest(
			com.android.volley.Response.Listener<APIResponse<Object>> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// The method and URL are fixed, so only the two callbacks vary per instance.
		super(Request.Method.POST, AppConstants.API_QUERY_BANK_ACCOUNT_DAY, listener, errorListener);
	}

	@Override
	protected Type getResponseType() {
		// A fresh token is made on each call, but its type is always APIResponse<Object>, which
		// matches the listener's type argument.
		return new QueryBankAccountDayRequestTypeToken(this).getType();
	}

	@Override
	protected void prepareParams() {
	}

}
