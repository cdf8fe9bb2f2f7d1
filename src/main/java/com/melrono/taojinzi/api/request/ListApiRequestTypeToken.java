package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass that keeps APIResponse<Object> readable despite generic erasure.
 */
class ListApiRequestTypeToken extends TypeToken<APIResponse<Object>> {
    final ListApiRequest request;

    ListApiRequestTypeToken(ListApiRequest request) {
        super();
        this.request = request;
    }
}
