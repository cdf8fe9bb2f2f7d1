/*
 * Gson type token for List<OrderEntity.OrderData>, created by WaitToDeliverListResponseListener.
 * The owner field only records which listener built it.
 */
package com.melrono.taojinzi.order;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.OrderEntity;

import java.util.List;

/**
 * Subclassing TypeToken keeps the generic List<OrderEntity.OrderData> type readable at runtime.
 */
class WaitToDeliverListTypeToken extends TypeToken<List<OrderEntity.OrderData>> {  
    final WaitToDeliverListResponseListener owner;
    WaitToDeliverListTypeToken(WaitToDeliverListResponseListener owner) {
    	this.owner = owner;
    }
}
