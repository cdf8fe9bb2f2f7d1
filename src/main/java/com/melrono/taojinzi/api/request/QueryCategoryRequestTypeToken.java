/*
 * Gives QueryCategoryRequest its Gson response type: TypeToken's no-argument constructor reads
 * APIResponse<Object> from this named subclass's generic superclass.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass that fixes APIResponse<Object> as the type Gson parses into.
 */
class QueryCategoryRequestTypeToken extends TypeToken<APIResponse<Object>> {
    /**
     * Owning request, set once in the constructor.
     */
    final QueryCategoryRequest request;

    QueryCategoryRequestTypeToken(QueryCategoryRequest request) {
        super();
        this.request = request;
    }
}
