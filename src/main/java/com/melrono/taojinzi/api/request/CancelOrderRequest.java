/*
 * Sends an order cancellation POST through ApiRequest. A named TypeToken parses the reply as
 * APIResponse<Object> and it is passed to the listener; Volley failures reach the error listener.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Posts to AppConstants.API_CANCEL_ORDER. The reply's data is an untyped Object, so callers must
 * cast any content they read.
 */
public class CancelOrderRequest extends ApiRequest<APIResponse<Object>> {

    public CancelOrderRequest(Listener<APIResponse<Object>> listener,
                                       ErrorListener errorListener) {
        super(Request.Method.POST,
               AppConstants.API_CANCEL_ORDER,
                listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
            // The TypeToken subclass keeps APIResponse<Object> readable by Gson after erasure.
            return new CancelOrderRequestTypeToken(this).getType();
    }

    /**
     * Empty, so any order details the endpoint needs must come from the caller before queueing.
     */
    @Override
    protected void prepareParams() {
    }
}
