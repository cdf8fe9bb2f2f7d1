/*
 * Volley request that ApiRequest sends to the cart add-or-update endpoint. Replies parse as
 * APIResponse<Object> and go to the listener, while failures go to the error listener.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * POST to API_ADD_OR_UPDATE_CART with no parameters of its own.
 */
public class AddOrUpdateCartRequest extends ApiRequest<APIResponse<Object>> {
    
    
    public AddOrUpdateCartRequest(Listener<APIResponse<Object>> listener,
    ErrorListener errorListener) {
        super(Request.Method.POST, AppConstants.API_ADD_OR_UPDATE_CART, listener, errorListener);
    }
    
    @Override
    protected Type getResponseType() {
        // The type must match the listener's APIResponse<Object>.
        return new AddOrUpdateCartRequestTypeToken(this).getType();
    }   
    
    /**
     * Empty, so any fields the endpoint needs must be set by the caller before the request is
     * queued.
     */
    @Override
    protected void prepareParams() {
        
    }
}
