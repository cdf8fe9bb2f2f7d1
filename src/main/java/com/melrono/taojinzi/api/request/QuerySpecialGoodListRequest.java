/*
 * Builds a POST to AppConstants.API_QUERY_SPECIAL_GOOD_LIST, and
 * QuerySpecialGoodListRequestTypeToken fixes the Gson target as APIResponse<Object>. Nested JSON
 * therefore arrives as maps and lists, and numbers as Double, so 4 becomes 4.0.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * POST to API_QUERY_SPECIAL_GOOD_LIST; adds no parameters of its own.
 */
public class QuerySpecialGoodListRequest extends ApiRequest<APIResponse<Object>> {
    

    public QuerySpecialGoodListRequest(Listener<APIResponse<Object>> listener,
                             ErrorListener errorListener) {
        // The method and URL are fixed, so each instance differs only in its success and error
        // callbacks.
        super(Request.Method.POST, AppConstants.API_QUERY_SPECIAL_GOOD_LIST, listener, errorListener);
    }
    

    @Override
    protected Type getResponseType() {
        // The returned type must match the listener's APIResponse<Object>, or delivery fails with
        // a cast error.
        return new QuerySpecialGoodListRequestTypeToken(this).getType();
    }   


    @Override
    protected void prepareParams() {
     
     }
}
