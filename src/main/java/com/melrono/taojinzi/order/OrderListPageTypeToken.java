/*
 * Subclassing TypeToken keeps the List of OrderEntity.OrderData type at runtime, so getType()
 * gives OrderListPageResponseListener the target type for CommonUtil.copyObject.
 */
package com.melrono.taojinzi.order;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.OrderEntity;

import java.util.List;

/**
 * 订单列表的数据类型
 */
class OrderListPageTypeToken extends TypeToken<List<OrderEntity.OrderData>> {
	final OrderListPageResponseListener owner;

	OrderListPageTypeToken(OrderListPageResponseListener owner) {
		this.owner = owner;
	}

}
