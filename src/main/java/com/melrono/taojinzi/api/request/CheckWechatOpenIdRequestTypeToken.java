/*
 * Built by CheckWechatOpenIdRequest.getResponseType so that Gson yields a typed
 * UserLoginParameter; the stored request reference does not change that type.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;

/**
 * Subclassing TypeToken keeps APIResponse<UserLoginParameter> visible to Gson despite type
 * erasure.
 */
class CheckWechatOpenIdRequestTypeToken extends TypeToken<APIResponse<UserLoginParameter>>
{

    final CheckWechatOpenIdRequest request;

    CheckWechatOpenIdRequestTypeToken(CheckWechatOpenIdRequest request1)
    {
        this.request = request1;
    }
}
