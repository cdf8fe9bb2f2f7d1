/*
 * Gson type token for List<Map<String, String>>, letting a JSON array of string-valued objects
 * deserialize with its generic type kept.
 */
package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class ImageListTypeToken extends TypeToken<List<Map<String, String>>> {

	final ScoreProductPreviewActivity activity;

	ImageListTypeToken(ScoreProductPreviewActivity activity) {
		this.activity = activity;
	}

}
