/*
 * Gives QueryCashTaxRequest its Gson response type: TypeToken's no-argument constructor reads
 * APIResponse<Object> from this named subclass's generic superclass.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass that keeps APIResponse<Object> readable despite generic erasure.
 */
class QueryCashTaxRequestTypeToken extends TypeToken<APIResponse<Object>> {
    /**
     * Owning request, set once in the constructor.
     */
    final QueryCashTaxRequest request;

    QueryCashTaxRequestTypeToken(QueryCashTaxRequest request) {
        super();
        this.request = request;
    }
}
