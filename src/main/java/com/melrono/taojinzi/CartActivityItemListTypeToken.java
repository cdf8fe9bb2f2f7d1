/*
 * Gson TypeToken subclass that keeps List<CartItemEntity> at runtime for onCartLoaded's typed copy
 * of the cart.
 */
package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.CartItemEntity;

import java.util.List;

class CartActivityItemListTypeToken extends TypeToken<List<CartItemEntity>> {
	final CartActivity activity;

	CartActivityItemListTypeToken(final CartActivity activity) {
		this.activity = activity;
	}
}
