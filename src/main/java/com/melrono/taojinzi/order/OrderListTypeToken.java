/*
 * Subclassing TypeToken keeps the List of OrderEntity.OrderData type at runtime, so getType()
 * gives the target type for CommonUtil.copyObject.
 */
package com.melrono.taojinzi.order;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.OrderEntity;

import java.util.List;

/**
 * 订单列表的数据类型
 */
class OrderListTypeToken extends TypeToken<List<OrderEntity.OrderData>> {
	final OrderListResponseListener owner;

	OrderListTypeToken(OrderListResponseListener owner) {
		this.owner = owner;
	}

}
