/*
 * Built anew by WaitToPayListResponseListener for every successful response. Only its getType() is
 * used: it is passed to CommonUtil.copyObject so the dataset entity becomes a
 * List<OrderEntity.OrderData>.
 */
package com.melrono.taojinzi.order;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.OrderEntity;

import java.util.List;

/**
 * Carries the generic type List<OrderData> to Gson, which plain class literals lose through
 * erasure.
 */
class WaitToPayListTypeToken extends TypeToken<List<OrderEntity.OrderData>> {
	/** Listener that created this token */
	final WaitToPayListResponseListener owner;

	/**
	 * @param owner The parent instance that created this Token
	 */
	WaitToPayListTypeToken(WaitToPayListResponseListener owner) {
		this.owner = owner;
	}
}
