/*
 * The explicit super() runs TypeToken's no-argument constructor, which reads the generic
 * superclass to build the type; the request field does not affect it.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Fixes APIResponse<Object> as a concrete type Gson can read at runtime.
 */
class DeleteMessageRequestTypeToken extends TypeToken<APIResponse<Object>> {
	final DeleteMessageRequest request;

	DeleteMessageRequestTypeToken(DeleteMessageRequest request) {
		super();
		this.request = request;
	}

}
