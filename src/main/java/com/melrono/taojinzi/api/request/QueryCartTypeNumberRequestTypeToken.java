/*
 * Named TypeToken for QueryCartTypeNumberRequest: Gson's no-argument constructor resolves
 * APIResponse<Object> from this class, so every getType call gives the same type.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass, so Gson can read APIResponse<Object> from its generic superclass at runtime.
 */
class QueryCartTypeNumberRequestTypeToken extends TypeToken<APIResponse<Object>> {
    /**
     * Owning request, set once on construction.
     */
    final com.melrono.taojinzi.api.request.QueryCartTypeNumberRequest request;

    QueryCartTypeNumberRequestTypeToken(com.melrono.taojinzi.api.request.QueryCartTypeNumberRequest request) {
        super();
        this.request = request;
    }
}
