/*
 * Gives QueryBankIsBindRequest its Gson type: the no-argument TypeToken constructor reads
 * APIResponse<Map<String, Object>> from this subclass's generic superclass.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

import java.util.Map;

/**
 * Named subclass, so Gson keeps the Map<String, Object> argument at runtime.
 */
class QueryBankIsBindRequestTypeToken extends TypeToken<APIResponse<Map<String, Object>>> {
    /**
     * Owning request, assigned once in the constructor.
     */
    final QueryBankIsBindRequest request;

    QueryBankIsBindRequestTypeToken(QueryBankIsBindRequest request) {
        super();
        this.request = request;
    }
}
