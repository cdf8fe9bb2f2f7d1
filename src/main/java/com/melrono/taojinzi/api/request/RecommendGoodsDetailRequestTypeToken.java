/*
 * Fixes APIResponse<Object> as Gson's target through a named TypeToken subclass whose superclass
 * keeps the type argument; the passed request is only stored.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass that fixes APIResponse<Object> as the type Gson parses into.
 */
class RecommendGoodsDetailRequestTypeToken extends TypeToken<APIResponse<Object>> {
    final RecommendGoodsDetailRequest request;

    RecommendGoodsDetailRequestTypeToken(RecommendGoodsDetailRequest request) {
        super();
        this.request = request;
    }
}
