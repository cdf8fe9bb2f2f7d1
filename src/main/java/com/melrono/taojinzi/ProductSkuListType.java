/*
 * TypeToken subclass whose generic superclass tells Gson to read JSON as a list of maps with
 * String keys and Object values. Gson obtains that Type when an instance is created.
 */
package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Gson type for a list of SKU maps.
 */
class ProductSkuListType extends TypeToken<List<Map<String, Object>>> {
    final ProductPreviewActivity activity;

    ProductSkuListType(ProductPreviewActivity activity) {
        super();
        this.activity = activity;
    }
}
