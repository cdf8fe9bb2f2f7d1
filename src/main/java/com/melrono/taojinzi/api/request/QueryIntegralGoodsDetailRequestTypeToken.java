/*
 * Gives QueryIntegralGoodsDetailRequest its Gson response type: TypeToken's no-argument
 * constructor reads APIResponse<Object> from this subclass's generic superclass.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass that fixes APIResponse<Object> as the type Gson parses into.
 */
class QueryIntegralGoodsDetailRequestTypeToken extends TypeToken<APIResponse<Object>> {
    /**
     * Owning request, assigned once in the constructor.
     */
    final QueryIntegralGoodsDetailRequest request;

    QueryIntegralGoodsDetailRequestTypeToken(QueryIntegralGoodsDetailRequest request) {
        super();
        this.request = request;
    }
}
