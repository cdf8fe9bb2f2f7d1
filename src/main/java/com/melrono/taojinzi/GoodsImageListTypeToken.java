/*
 * Type token for a list of string-to-string maps, tied to GoodsDetailActivity; the activity field
 * is stored but not read here.
 */
package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Subclassed so Gson can see List<Map<String, String>> at runtime despite type erasure.
 */
class GoodsImageListTypeToken extends TypeToken<List<Map<String, String>>> {

	final GoodsDetailActivity activity;
	
	GoodsImageListTypeToken(GoodsDetailActivity activity) {
		
		this.activity = activity;
	}
}
