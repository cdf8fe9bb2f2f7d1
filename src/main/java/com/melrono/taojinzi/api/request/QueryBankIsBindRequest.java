/*
 * Builds a POST to AppConstants.API_QUERY_BANK_IS_BIND whose reply data Gson reads as a
 * Map<String, Object>, so callers look values up by key rather than cast an untyped object.
 * Numbers in the map arrive as Double, so 1 becomes 1.0.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * POST to API_QUERY_BANK_IS_BIND; the data is read as a string-keyed map.
 */
public class QueryBankIsBindRequest extends ApiRequest<APIResponse<Map<String, Object>>> {
    

    public QueryBankIsBindRequest(Listener<APIResponse<Map<String, Object>>> listener,
                                                ErrorListener errorListener) {
        // The method and URL are fixed for every instance, and only the two callbacks vary.
        super(Request.Method.POST, AppConstants.API_QUERY_BANK_IS_BIND, listener, errorListener);
    }
    
    @Override
    protected Type getResponseType() {
        // Must yield Map<String, Object> to match the listener's generic type, or delivery fails.
        return new QueryBankIsBindRequestTypeToken(this).getType();
    }   

    @Override
    protected void prepareParams() {       
    }
}
