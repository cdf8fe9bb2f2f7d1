/*
 * Gson TypeToken subclass whose getType() gives List<OrderDetailData>, which lets
 * CommonUtil.copyObject rebuild that generic list; the listener field is only stored.
 */
package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.OrderDetailEntity;

import java.util.List;

class OrderDetailTypeToken extends TypeToken<List<OrderDetailEntity.OrderDetailData>> {
    final OrderDetailResponseListener listener;

    OrderDetailTypeToken(OrderDetailResponseListener orderdetailresponselistener) {
        super();
        listener = orderdetailresponselistener;
    }
}
