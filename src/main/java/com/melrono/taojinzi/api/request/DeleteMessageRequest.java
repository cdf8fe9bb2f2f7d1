/*
 * Sends a message deletion POST through ApiRequest. The reply parses as APIResponse<Object> via
 * DeleteMessageRequestTypeToken and reaches the listener, with Volley failures going to the error
 * listener.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Posts to AppConstants.API_DELETE_MESSAGE. The reply's data is typed as an untyped Object, so
 * callers cast it themselves.
 */
public class DeleteMessageRequest extends ApiRequest<APIResponse<Object>> {

    public DeleteMessageRequest(Listener<APIResponse<Object>> listener,
                           ErrorListener errorListener) {
        super(Request.Method.POST,
               AppConstants.API_DELETE_MESSAGE,
                listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        return new DeleteMessageRequestTypeToken(this).getType();
    }

    /**
     * Adds no fields, so which message to delete must be supplied by the caller before queueing.
     */
    @Override
    protected void prepareParams() {
    }
}
