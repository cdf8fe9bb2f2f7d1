/*
 * Built by CreateOrderFromCartRequest.getResponseType so that parameter comes back as a map; the
 * stored request reference has no effect on that type.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

import java.util.Map;

/**
 * Subclassing TypeToken keeps APIResponse<Map<String, Object>> visible to Gson.
 */
class CreateOrderFromCartRequestTypeToken extends TypeToken<APIResponse<Map<String, Object>>> {
    final CreateOrderFromCartRequest request;

    CreateOrderFromCartRequestTypeToken(CreateOrderFromCartRequest request) {
        this.request = request;
    }
}
