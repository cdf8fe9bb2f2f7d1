/*
 * Gives GetUserCheckCodeRequest its Gson response type: TypeToken's no-argument constructor reads
 * APIResponse<Object> from this named subclass's generic superclass.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Fixes APIResponse<Object> as a concrete type Gson can read at runtime.
 */
class GetUserCheckCodeRequestTypeToken extends TypeToken<APIResponse<Object>> {

	final GetUserCheckCodeRequest request;
	
	GetUserCheckCodeRequestTypeToken(GetUserCheckCodeRequest request) {
		super();
		this.request = request;
	}

}
