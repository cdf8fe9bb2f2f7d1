/*
 * Fixes APIResponse<Object> for GetPayKeyRequest; the stored request does not affect the type Gson
 * reads.
 */
package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

class GetPayKeyRequestTypeToken extends TypeToken<APIResponse<Object>> {

	final GetPayKeyRequest request;

	GetPayKeyRequestTypeToken(GetPayKeyRequest request) {
		super();
		this.request = request;
	}

}
