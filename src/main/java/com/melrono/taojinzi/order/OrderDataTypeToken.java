package com.melrono.taojinzi.order;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.OrderEntity;

import java.util.List;

/**
 * Carries the generic type List<OrderData> to Gson, which plain class literals lose through
 * erasure.
 */
class OrderDataTypeToken extends TypeToken<List<OrderEntity.OrderData>> {
	/** Listener that created this token */
	final OrderListResponseListener2 owner;

	/**
	 * @param owner The parent instance that created this Token
	 */
	OrderDataTypeToken(OrderListResponseListener2 owner) {
		this.owner = owner;
	}
}
