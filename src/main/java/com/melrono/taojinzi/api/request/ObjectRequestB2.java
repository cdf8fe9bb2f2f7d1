package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Posts to the same API_BUYER_REMIND endpoint as ObjectRequestA. Its reply data is also untyped,
 * so callers cast it.
 */
public class ObjectRequestB2 extends ApiRequest<APIResponse<Object>> {

    public ObjectRequestB2(Listener<APIResponse<Object>> listener,
                           ErrorListener errorListener) {
        super(Request.Method.POST, AppConstants.API_BUYER_REMIND, listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        // The TypeToken subclass keeps APIResponse<Object> readable by Gson after erasure.
        return new ObjectRequestBType(this).getType();
    }

    @Override
    protected void prepareParams() {

    }
}
