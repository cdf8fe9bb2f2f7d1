package com.melrono.taojinzi.order;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.OrderEntity;

import java.util.List;

/**
 * Subclassing TypeToken keeps the generic List<OrderEntity.OrderData> type readable at runtime.
 */
class OrderListTypeToken2 extends TypeToken<List<OrderEntity.OrderData>> {  
    final MyOrderListResponseListener owner;
    OrderListTypeToken2(MyOrderListResponseListener owner) {
    	this.owner = owner;
    }
}
