package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Subclassing TypeToken keeps the generic argument APIResponse<Object> visible to Gson.
 */
class ObjectRequestBType extends TypeToken<APIResponse<Object>> {
    final ObjectRequestB2 request;

    ObjectRequestBType(ObjectRequestB2 request) {
        this.request = request;
    }
}
