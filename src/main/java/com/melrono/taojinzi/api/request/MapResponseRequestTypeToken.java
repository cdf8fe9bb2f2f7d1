package com.melrono.taojinzi.api.request;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.api.entity.APIResponse;

import java.util.Map;

/**
 * Fixes APIResponse<Map<String,Object>> as a concrete type, so Gson builds a map for data.
 */
class MapResponseRequestTypeToken extends TypeToken<APIResponse<Map<String,Object>>> {

	final MapResponseRequest request;
	
	MapResponseRequestTypeToken(MapResponseRequest request) {
		super();
		this.request = request;
	}

}
