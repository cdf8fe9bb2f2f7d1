package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass that fixes APIResponse<Object> as the type Gson parses into.
 */
class ShareApiRequestTypeToken extends TypeToken<APIResponse<Object>> {
    final ShareApiRequest request;

    ShareApiRequestTypeToken(ShareApiRequest request) {
        super();
        this.request = request;
    }
}
