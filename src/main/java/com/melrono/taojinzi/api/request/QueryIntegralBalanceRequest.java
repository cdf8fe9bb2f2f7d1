/*
 * Builds a POST to AppConstants.API_QUERY_BUYER_INTEGRAL. An inline anonymous TypeToken makes Gson
 * parse the reply as APIResponse<Object>, so the balance arrives untyped, and a JSON number
 * arrives as Double.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * POST to API_QUERY_BUYER_INTEGRAL: the user's integral balance in parameter.integral.
 */
public class QueryIntegralBalanceRequest extends ApiRequest<APIResponse<Object>> {

    public QueryIntegralBalanceRequest(Listener<APIResponse<Object>> listener, ErrorListener errorListener) {
        super(Request.Method.POST, AppConstants.API_QUERY_BUYER_INTEGRAL, listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        // The empty braces create an anonymous subclass, which TypeToken needs in order to read
        // the generic argument at runtime.
        return new TypeToken<APIResponse<Object>>() {
        }.getType();
    }

    @Override
    protected void prepareParams() {
    }
}
