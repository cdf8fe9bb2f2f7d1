/*
 * Fetches the mall view through ApiRequest and hands the parsed APIResponse<Object> to the
 * listener, or a Volley error to the error listener.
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
 * POST to API_BUYER_MALL_VIEW with no parameters; the reply holds the mall posters.
 */
public class BuyerMallViewRequest extends ApiRequest<APIResponse<Object>> {

    public BuyerMallViewRequest(Listener<APIResponse<Object>> listener,
    ErrorListener errorListener) {
        super(Request.Method.POST, AppConstants.API_BUYER_MALL_VIEW, listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        // An anonymous TypeToken subclass serves here where sibling requests use a named one; both
        // yield APIResponse<Object>.
        return new TypeToken<APIResponse<Object>>() {
        }.getType();
    }

    @Override
    protected void prepareParams() {

    }
}
