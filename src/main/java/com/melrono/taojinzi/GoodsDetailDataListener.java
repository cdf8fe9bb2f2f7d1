/*
 * Volley listener for the goods detail data. It always hides the loader first. A null or failed
 * response shows the error view; otherwise the first row of the first dataset entry becomes
 * goodsInfo and is bound.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.entity.BaseEntity;

import java.util.List;
import java.util.Map;

class GoodsDetailDataListener implements Response.Listener<APIResponse<Object>> {
    final GoodsDetailActivity activity;

    GoodsDetailDataListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onResponse(APIResponse<Object> response) {
        this.activity.loadingIndicator.hideLoading();
        if (response == null || !response.isOK()) {
            this.activity.loadingIndicator.showError();
            return;
        }
        List<BaseEntity> dataset = response.dataset;
        // An empty dataset, or an empty first entity list, leaves the loader hidden with no error
        // view and nothing bound.
        if (dataset != null && dataset.size() > 0) {
            List<?> entity = dataset.get(0).getEntity();
            if (entity.size() > 0) {
                this.activity.goodsInfo = (Map) entity.get(0);
                this.activity.bindGoodsData();
            }
        }
    }
}
