/*
 * Built by CreateIntegralOrderRequest.getResponseType so that Gson produces a map for parameter;
 * the stored request does not alter the type.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

import java.util.Map;

/**
 * Subclassing TypeToken keeps APIResponse<Map<String, Object>> visible to Gson.
 */
class CreateIntegralOrderRequestTypeToken extends TypeToken<APIResponse<Map<String, Object>>> {
    final CreateIntegralOrderRequest request;

    CreateIntegralOrderRequestTypeToken(CreateIntegralOrderRequest request) {
        this.request = request;
    }
}
