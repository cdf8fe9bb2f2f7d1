package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass that fixes APIResponse<Object> as the type Gson parses into.
 */
class CategoryApiRequestTypeToken extends TypeToken<APIResponse<Object>> {
    final CategoryApiRequest request;

    CategoryApiRequestTypeToken(CategoryApiRequest request) {
        super();
        this.request = request;
    }
}
