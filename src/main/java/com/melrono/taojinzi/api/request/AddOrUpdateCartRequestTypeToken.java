/*
 * The stored request is not read by getType, which depends only on the generic superclass.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Fixes APIResponse<Object> as the reply type of AddOrUpdateCartRequest.
 */
class AddOrUpdateCartRequestTypeToken extends TypeToken<APIResponse<Object>> {
	final AddOrUpdateCartRequest request;

	AddOrUpdateCartRequestTypeToken(AddOrUpdateCartRequest request) {
		this.request = request;
	}
}
