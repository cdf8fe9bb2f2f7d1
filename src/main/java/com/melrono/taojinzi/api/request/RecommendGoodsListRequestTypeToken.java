/*
 * A named TypeToken subclass whose generic superclass carries APIResponse<Object>, which getType()
 * returns for Gson; it also keeps a reference to the request.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass, so Gson can read APIResponse<Object> from its generic superclass.
 */
class RecommendGoodsListRequestTypeToken extends TypeToken<APIResponse<Object>> {
    final RecommendGoodsListRequest request;

    RecommendGoodsListRequestTypeToken(RecommendGoodsListRequest request) {
        super();
        this.request = request;
    }
}
