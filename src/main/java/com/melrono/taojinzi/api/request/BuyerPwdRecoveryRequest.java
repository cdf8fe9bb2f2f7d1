/*
 * Sends a password recovery POST through ApiRequest and delivers the parsed APIResponse<Object> to
 * the listener, or the Volley error to the error listener.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Posts to AppConstants.API_BUYER_PWD_RECOVERY. The reply's data is an untyped Object, so callers
 * cast it themselves.
 */
public class BuyerPwdRecoveryRequest extends ApiRequest<APIResponse<Object>> {

    public BuyerPwdRecoveryRequest(Listener<APIResponse<Object>> listener,
                           ErrorListener errorListener) {
        super(Request.Method.POST, AppConstants.API_BUYER_PWD_RECOVERY, listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        // The TypeToken subclass keeps APIResponse<Object> readable by Gson after erasure.
        return new BuyerPwdRecoveryRequestTypeToken(this).getType();
    }

    /**
     * Adds no fields, so everything the endpoint expects must be supplied by the caller before the
     * request is queued.
     */
    @Override
    protected void prepareParams() {


    }
}
