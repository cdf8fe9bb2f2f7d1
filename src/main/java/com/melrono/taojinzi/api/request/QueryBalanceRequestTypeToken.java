/*
 * Gives QueryBalanceRequest its Gson response type: TypeToken's no-argument constructor reads
 * APIResponse<Object> from this named subclass's generic superclass.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass that fixes APIResponse<Object> as the type Gson parses into.
 */
class QueryBalanceRequestTypeToken extends TypeToken<APIResponse<Object>> {
    /**
     * Owning request, set once in the constructor.
     */
    final QueryBalanceRequest request;

    QueryBalanceRequestTypeToken(QueryBalanceRequest request) {
        super();
        this.request = request;
    }
}
