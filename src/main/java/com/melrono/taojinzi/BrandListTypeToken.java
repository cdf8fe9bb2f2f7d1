/*
 * Gson type token: passing an instance's getType() to Gson's fromJson yields a List of
 * SortEntity.SortData objects rather than generic maps.
 */
package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.SortEntity;

import java.util.List;

/**
 * 商品-分类列表类型TOKEN
 *
 */
class BrandListTypeToken extends TypeToken<List<SortEntity.SortData>> {

	/**
	 * Subclassing keeps List<SortEntity.SortData> at runtime so Gson can parse each element.
	 */
	BrandListTypeToken(SortActivity sortFragment) {
		this.activity = sortFragment;
	}

	final SortActivity activity;
}
