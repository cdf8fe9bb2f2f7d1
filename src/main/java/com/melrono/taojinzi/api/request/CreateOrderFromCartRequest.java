/*
 * Sends a POST that creates an order from the cart through ApiRequest. The reply's parameter
 * parses as a String-keyed map of untyped values and is handed to the listener, and Volley
 * failures reach the error listener.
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
 * Posts to AppConstants.API_CREATE_ORDER_FROM_CART. The reply's data is a String-keyed map of
 * untyped values, so callers cast each entry.
 */
public class CreateOrderFromCartRequest extends ApiRequest<APIResponse<Map<String, Object>>> {

    public CreateOrderFromCartRequest(Listener<APIResponse<Map<String, Object>>> listener,
                       ErrorListener errorListener) {
        super(Request.Method.POST, AppConstants.API_CREATE_ORDER_FROM_CART, listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        // The TypeToken subclass keeps APIResponse<Map<String, Object>> readable by Gson after
        // erasure.
        return new CreateOrderFromCartRequestTypeToken(this).getType();
    }

    /**
     * Declared public here while the sibling requests keep it protected; it still adds no fields,
     * so callers supply them before queueing.
     */
    @Override
    public void prepareParams() {
    }
}
