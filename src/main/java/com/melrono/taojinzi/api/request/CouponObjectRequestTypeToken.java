package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

class CouponObjectRequestTypeToken extends TypeToken<APIResponse<Object>> {

	final CouponObjectRequest request;

	CouponObjectRequestTypeToken(CouponObjectRequest request) {
		super();
		this.request = request;
	}

}
