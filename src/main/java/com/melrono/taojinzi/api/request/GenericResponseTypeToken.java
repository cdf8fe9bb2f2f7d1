package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Fixes APIResponse<Object> as a concrete type Gson can read at runtime.
 */
class GenericResponseTypeToken extends TypeToken<APIResponse<Object>> {
	final ObjectRequestF2 request;

	GenericResponseTypeToken(ObjectRequestF2 request) {
		super();
		this.request = request;
	}

}
