package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

class HistoryObjectRequestTypeToken extends TypeToken<APIResponse<Object>> {

	final HistoryObjectRequest request;

	HistoryObjectRequestTypeToken(HistoryObjectRequest request) {
		super();
		this.request = request;
	}

}
