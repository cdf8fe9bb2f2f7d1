/*
 * Gson TypeToken whose getType() gives List<Map<String, String>>, for rebuilding a generic list of
 * string maps; the activity field is only stored.
 */
package com.melrono.taojinzi;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class ProductImageListType extends TypeToken<List<Map<String, String>>> {
    final ProductPreviewActivity activity;

    ProductImageListType(ProductPreviewActivity activity) {
        super();
        this.activity = activity;
    }
}
