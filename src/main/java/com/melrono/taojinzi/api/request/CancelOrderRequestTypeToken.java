/*
 * Built by CancelOrderRequest.getResponseType; the stored request reference has no effect on the
 * captured type.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Subclassing TypeToken keeps the generic argument APIResponse<Object> visible to Gson.
 */
class CancelOrderRequestTypeToken extends TypeToken<APIResponse<Object>> {
    final CancelOrderRequest request;

    CancelOrderRequestTypeToken(CancelOrderRequest request) {
        this.request = request;
    }
}
