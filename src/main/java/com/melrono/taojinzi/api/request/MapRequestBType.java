package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

import java.util.Map;

/**
 * Subclassing TypeToken keeps APIResponse<Map<String, Object>> visible to Gson.
 */
class MapRequestBType extends TypeToken<APIResponse<Map<String, Object>>> {
    final MapRequestB request;

    MapRequestBType(MapRequestB request) {
        this.request = request;
    }
}
