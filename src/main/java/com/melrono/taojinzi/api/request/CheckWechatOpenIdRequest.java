/*
 * Checks a WeChat open id with a POST through ApiRequest. The reply parses as
 * APIResponse<UserLoginParameter>, the same reply type UserAutoLoginResponseListener is declared
 * for.
 */
package com.melrono.taojinzi.api.request;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;
import com.melrono.taojinzi.util.AppConstants;

import java.lang.reflect.Type;

/**
 * Posts to AppConstants.API_CHECK_WECHAT_OPEN_ID. The reply's data is parsed into a
 * UserLoginParameter rather than an untyped object.
 */
public class CheckWechatOpenIdRequest extends ApiRequest<APIResponse<UserLoginParameter>>
{

    @Override
    protected Type getResponseType()
    {
        // Gson reads APIResponse<UserLoginParameter> from the subclass, so the data field is
        // typed.
        return new CheckWechatOpenIdRequestTypeToken(this).getType();
    }

    /**
     * Adds nothing, so any fields the endpoint needs must be supplied by the caller before
     * queueing.
     */
    @Override
    protected void prepareParams()
    {
    }

    /**
     * Both listeners go to ApiRequest unchanged with POST and API_CHECK_WECHAT_OPEN_ID.
     */
    public CheckWechatOpenIdRequest(Listener<APIResponse<UserLoginParameter>> listener, ErrorListener errorlistener)
    {
        super(Request.Method.POST, AppConstants.API_CHECK_WECHAT_OPEN_ID, listener, errorlistener);
    }
}
