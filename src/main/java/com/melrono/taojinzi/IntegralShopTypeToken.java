/*
 * Gson type token that carries the generic type List<IntegralShopData> for the points shop screen.
 */
package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;
import com.melrono.taojinzi.entity.IntegralShopEntity;

import java.util.List;

class IntegralShopTypeToken extends TypeToken<List<IntegralShopEntity.IntegralShopData>> {
    final IntegralShopActivity activity;

    IntegralShopTypeToken(IntegralShopActivity activity) {
        this.activity = activity;
    }
}
