/*
 * Gson type token that carries the generic type List<IntegralShopData> for the goods list screen.
 */
package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.IntegralShopEntity;

import java.util.List;

class GoodsListTypeToken extends TypeToken<List<IntegralShopEntity.IntegralShopData>> {
    final GoodsListActivity activity;

    GoodsListTypeToken(GoodsListActivity activity) {
        this.activity = activity;
    }
}
