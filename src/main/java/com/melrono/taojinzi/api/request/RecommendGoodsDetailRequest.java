/*
 * POSTs to AppConstants.API_RECOMMEND_GOODS_DETAIL and reads the reply as APIResponse<Object>.
 * Method, URL and listeners go to ApiRequest, the type comes from a named token, and the only
 * tuning here is a longer retry schedule.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

public class RecommendGoodsDetailRequest extends ApiRequest<APIResponse<Object>> {

    
    public RecommendGoodsDetailRequest(Listener<APIResponse<Object>> listener,
                           ErrorListener errorListener) {
        super(Request.Method.POST, AppConstants.API_RECOMMEND_GOODS_DETAIL, listener, errorListener);
    }

    @Override
    protected Type getResponseType() {
        // A new token on each call, but every one yields the same Type.
        return new RecommendGoodsDetailRequestTypeToken(this).getType();
    }

    /**
     * Adds no keys, so this call's parameters are whatever is already in getRequestParam().
     */
    @Override
    protected void prepareParams() {

    }

    // 10 s initial timeout, up to 2 retries
    @Override
    public RetryPolicy getRetryPolicy() {
        // Volley adds timeout × multiplier after each failure, so attempts wait 10 s, 20 s, then
        // 40 s. This POST may reach the server three times.
        return new DefaultRetryPolicy(10000, 2, 1.0f);
    }
}
