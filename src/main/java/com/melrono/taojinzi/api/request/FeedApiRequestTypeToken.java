package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass that fixes APIResponse<Object> as the type Gson parses into.
 */
class FeedApiRequestTypeToken extends TypeToken<APIResponse<Object>> {
    final FeedApiRequest request;

    FeedApiRequestTypeToken(FeedApiRequest request) {
        super();
        this.request = request;
    }
}
