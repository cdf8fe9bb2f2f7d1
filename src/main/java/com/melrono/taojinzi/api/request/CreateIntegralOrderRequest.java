/*
 * Sends an integral order creation POST through ApiRequest. The reply's parameter parses as a
 * String-keyed map, so listeners read fields by key, and Volley failures reach the error listener.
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
 * Posts to AppConstants.API_CREATE_INTEGRAL_ORDER_ACTION. The reply's data is a String-keyed map
 * of untyped values, so callers cast each entry.
 */
public class CreateIntegralOrderRequest extends ApiRequest<APIResponse<Map<String, Object>>> {

    /**
     * Listeners pass through unchanged with POST and API_CREATE_INTEGRAL_ORDER_ACTION.
     */
    public CreateIntegralOrderRequest(Listener<APIResponse<Map<String, Object>>> listener,
                       ErrorListener errorListener) {
        super(Request.Method.POST, AppConstants.API_CREATE_INTEGRAL_ORDER_ACTION, listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        // The TypeToken subclass keeps APIResponse<Map<String, Object>> readable by Gson after
        // erasure.
        return new CreateIntegralOrderRequestTypeToken(this).getType();
    }

    /**
     * Empty, so the order contents must be supplied by the caller before queueing; nothing is
     * added at send time.
     */
    @Override
    protected void prepareParams() {

    }
}
