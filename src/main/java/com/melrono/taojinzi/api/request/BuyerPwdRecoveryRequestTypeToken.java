/*
 * Built by BuyerPwdRecoveryRequest.getResponseType; the stored request reference has no effect on
 * getType.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Subclassing TypeToken keeps the generic argument APIResponse<Object> visible to Gson.
 */
class BuyerPwdRecoveryRequestTypeToken extends TypeToken<APIResponse<Object>> {
    final BuyerPwdRecoveryRequest request;

    BuyerPwdRecoveryRequestTypeToken(BuyerPwdRecoveryRequest request) {
        this.request = request;
    }
}
