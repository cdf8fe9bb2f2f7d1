/*
 * A named TypeToken subclass supplying APIResponse<Object> to Gson; it also holds the request
 * passed in.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

class ValidateOrderStockRequestTypeToken extends TypeToken<APIResponse<Object>> {

	final ValidateOrderStockRequest request;

	ValidateOrderStockRequestTypeToken(ValidateOrderStockRequest request) {
		super();
		this.request = request;
	}

}
