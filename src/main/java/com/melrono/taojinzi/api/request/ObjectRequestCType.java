package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Subclassing TypeToken keeps the generic argument APIResponse<Object> visible to Gson.
 */
class ObjectRequestCType extends TypeToken<APIResponse<Object>> {
    final ObjectRequestC2 request;

    ObjectRequestCType(ObjectRequestC2 request) {
        this.request = request;
    }
}
