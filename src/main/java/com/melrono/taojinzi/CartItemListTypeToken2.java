package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.CartItemEntity;

import java.util.List;

class CartItemListTypeToken2 extends TypeToken<List<CartItemEntity>> {
	final CartActivity activity;

	CartItemListTypeToken2(final CartActivity activity) {
		this.activity = activity;
	}
}
