/*
 * Builds a POST to AppConstants.API_QUERY_CART_TYPE_NUMBER, and
 * QueryCartTypeNumberRequestTypeToken supplies APIResponse<Object> as the Gson target, so callers
 * inspect and cast the data themselves. A JSON number such as 5 arrives as 5.0.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * POST to API_QUERY_CART_TYPE_NUMBER with no parameters of its own; the response data stays
 * untyped.
 */
public class QueryCartTypeNumberRequest extends ApiRequest<APIResponse<Object>> {

    
    public QueryCartTypeNumberRequest(Listener<APIResponse<Object>> listener,
    ErrorListener errorListener) {
        // The method and URL are fixed, so each instance differs only in its success and error
        // callbacks.
        super(Request.Method.POST, AppConstants.API_QUERY_CART_TYPE_NUMBER, listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        // With Object as the data type, Gson fills it with maps, lists, strings, doubles or
        // booleans.
        return new QueryCartTypeNumberRequestTypeToken(this).getType();
    }

    @Override
    protected void prepareParams() {

    }
}
