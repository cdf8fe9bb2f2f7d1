/*
 * Sends a remind POST through ApiRequest; the parsed APIResponse<Object> reaches the listener and
 * any Volley failure reaches the error listener.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Posts to AppConstants.API_BUYER_REMIND. The reply's data is left as an untyped Object, so
 * callers have to cast whatever comes back.
 */
public class BuyerRemindRequest extends ApiRequest<APIResponse<Object>> {

    /**
     * Both listeners pass straight to ApiRequest along with POST and API_BUYER_REMIND.
     */
    public BuyerRemindRequest(Listener<APIResponse<Object>> listener,
                          ErrorListener errorListener) {
        super(Request.Method.POST, AppConstants.API_BUYER_REMIND, listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        // A fresh TypeToken subclass is needed so Gson can see APIResponse<Object> despite
        // erasure.
        return new BuyerRemindRequestTypeToken(this).getType();
    }

    /**
     * Adds no fields of its own, so callers must supply any required values before queueing.
     */
    @Override
    protected void prepareParams() {

    }
}
