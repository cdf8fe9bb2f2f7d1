/*
 * Built by BuyerRemindRequest.getResponseType; the stored request reference leaves the resulting
 * type unchanged.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Subclassing TypeToken keeps the generic argument APIResponse<Object> visible to Gson.
 */
class BuyerRemindRequestTypeToken extends TypeToken<APIResponse<Object>> {
    final BuyerRemindRequest request;

    BuyerRemindRequestTypeToken(BuyerRemindRequest request) {
        this.request = request;
    }
}
