/*
 * Captures APIResponse<Object> in a named TypeToken subclass so getType() hands Gson the full
 * generic type at runtime; the constructor just stores the request.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass that fixes APIResponse<Object> as the type Gson parses into.
 */
class QueryUnreadMessageRequestTypeToken extends TypeToken<APIResponse<Object>> {
    final QueryUnreadMessageRequest request;

    QueryUnreadMessageRequestTypeToken(QueryUnreadMessageRequest request) {
        super();
        this.request = request;
    }
}
