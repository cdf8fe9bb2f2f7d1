/*
 * Gson TypeToken subclass that captures the generic type List<CartItemEntity>, so JSON can be
 * deserialized into that list type.
 */
package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.CartItemEntity;

import java.util.List;

class CartItemListTypeToken extends TypeToken<List<CartItemEntity>> {
	
	final DeliveryAddressActivity activity;
	
	CartItemListTypeToken(DeliveryAddressActivity activity) {
		this.activity = activity;
	}
}
