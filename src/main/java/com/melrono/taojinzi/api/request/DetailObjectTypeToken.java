package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Fixes APIResponse<Object> as the reply type of GenericApiRequest.
 */
class DetailObjectTypeToken extends TypeToken<APIResponse<Object>> {
	final GenericApiRequest request;

	DetailObjectTypeToken(GenericApiRequest request) {
		this.request = request;
	}
}
