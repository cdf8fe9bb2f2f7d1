/*
 * Subclasses Gson's TypeToken with fixed type arguments, so getType() returns the full
 * APIResponse<QueryAppVersion> type that AppVersionRequest hands to Gson.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.entity.QueryAppVersion;

class AppVersionRequestTypeToken extends TypeToken<APIResponse<QueryAppVersion>> {

    final AppVersionRequest request;

    AppVersionRequestTypeToken(AppVersionRequest request) {
        super();
        this.request = request;
    }

}
