/*
 * Gson TypeToken for APIResponse<Object> that also keeps a reference to an AddAddressRequest; that
 * reference plays no part in the captured type.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Named subclass fixing APIResponse<Object>; TypeToken's no-arg constructor is called implicitly.
 */
class AddAddressRequestTypeToken extends TypeToken<APIResponse<Object>> {
    final AddAddressRequest request;

    AddAddressRequestTypeToken(AddAddressRequest request) {
        this.request = request;
    }
}
