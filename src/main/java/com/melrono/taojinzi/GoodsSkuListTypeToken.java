/*
 * Type token for GoodsDetailActivity's data as a list of string-keyed maps with Object values, so
 * each value keeps its parsed JSON type.
 */
package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Captures the generic type so Gson can deserialize a list of maps.
 */
class GoodsSkuListTypeToken extends TypeToken<List<Map<String, Object>>> {
    final GoodsDetailActivity activity;

    GoodsSkuListTypeToken(GoodsDetailActivity activity) {
        this.activity = activity;
    }
}
