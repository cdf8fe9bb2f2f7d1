package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass that fixes APIResponse<Object> as the type Gson parses into.
 */
class SettingsApiRequestTypeToken extends TypeToken<APIResponse<Object>> {
    final SettingsApiRequest request;

    SettingsApiRequestTypeToken(SettingsApiRequest request) {
        super();
        this.request = request;
    }
}
