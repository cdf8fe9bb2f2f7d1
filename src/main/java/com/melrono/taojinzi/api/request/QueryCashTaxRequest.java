/*
 * Builds a POST to AppConstants.API_QUERY_CASH_TAX and reads the reply through
 * QueryCashTaxRequestTypeToken as APIResponse<Object>, which leaves the data untyped for the
 * listener to cast. JSON numbers in it arrive as Double.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * POST to API_QUERY_CASH_TAX with no parameters of its own.
 */
public class QueryCashTaxRequest extends ApiRequest<APIResponse<Object>> {
    
    public QueryCashTaxRequest(Listener<APIResponse<Object>> listener,
    ErrorListener errorListener) {
        // The method and URL are fixed, and only the success and error callbacks vary per
        // instance.
        super(Request.Method.POST, AppConstants.API_QUERY_CASH_TAX, listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        // A new token is built per call; its type is always APIResponse<Object>.
        return new QueryCashTaxRequestTypeToken(this).getType();
    }

    @Override
    protected void prepareParams() {

    }
}
