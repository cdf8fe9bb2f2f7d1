package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Gson type for a list of spec maps.
 */
class ProductSpecListType extends TypeToken<List<Map<String, String>>> {
    final ProductPreviewActivity activity;

    ProductSpecListType(ProductPreviewActivity productpreviewactivity) {
        super();
        activity = productpreviewactivity;
    }
}
