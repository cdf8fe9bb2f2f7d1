package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

/**
 * Fixes APIResponse<Object> as a concrete type, so Gson can read it at runtime.
 */
class ConfirmReceiptActionRequestTypeToken extends TypeToken<APIResponse<Object>> {

	final ConfirmReceiptActionRequest request;
	
	ConfirmReceiptActionRequestTypeToken(ConfirmReceiptActionRequest request) {
		super();
		this.request = request;
	}

}
