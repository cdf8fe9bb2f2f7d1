package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

import com.melrono.taojinzi.util.LoadingIndicator;

/**
 * Loading-state switch of the goods detail and the points goods detail: 1 hides the loader, 2 shows
 * it, 3 shows the error view. Other codes are ignored.
 */
class GoodsDetailHandler extends Handler {
    final GoodsDetailActivity activity;
    final ScoreGoodsDetailActivity scoreActivity;

    GoodsDetailHandler(GoodsDetailActivity activity) {
        this.activity = activity;
        this.scoreActivity = null;
    }

    GoodsDetailHandler(ScoreGoodsDetailActivity activity) {
        this.activity = null;
        this.scoreActivity = activity;
    }

    public void handleMessage(Message msg) {
        LoadingIndicator loadingController = activity != null ? activity.loadingIndicator : scoreActivity.loadingHelper;
        if (msg.what == 1) {
            loadingController.hideLoading();
            return;
        }
        if (msg.what == 2) {
            loadingController.showLoading();
            return;
        }
        if (msg.what == 3) {
            loadingController.showError();
        }
    }
}
