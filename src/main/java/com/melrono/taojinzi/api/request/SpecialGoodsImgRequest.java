/*
 * Builds a POST to AppConstants.API_SPECIAL_GOODS_IMG whose body parameter map holds one entry,
 * "type". Callers call setType before the request is prepared, and prepareParams writes the
 * current value into getRequestParam(). The reply is read as APIResponse<Object> through
 * SpecialGoodsImgRequestTypeToken.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * POST to API_SPECIAL_GOODS_IMG carrying a single "type" parameter.
 */
public class SpecialGoodsImgRequest extends ApiRequest<APIResponse<Object>> {

    /**
     * Defaults to 0, which is sent as "0" when setType is never called.
     */
    private int type;
    
    public SpecialGoodsImgRequest(Listener<APIResponse<Object>> listener,
    ErrorListener errorListener) {
        super(Request.Method.POST, AppConstants.API_SPECIAL_GOODS_IMG, listener, errorListener);
    }

    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    @Override
    protected Type getResponseType() {
        return new SpecialGoodsImgRequestTypeToken(this).getType();
    }   
    
    @Override
    protected void prepareParams() {
        RequestParam params = getRequestParam();
        // A new map on every call, so no earlier value of type lingers.
        Map<String, String> p = new HashMap<String, String>();
        // Sent as decimal text, so setType(3) sends "3".
        p.put("type", String.valueOf(type));
        
        // This replaces any parameter map already held by the RequestParam, so other keys put
        // there are lost.
        params.setParameter(p);
    }
}
