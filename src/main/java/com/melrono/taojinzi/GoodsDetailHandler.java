package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class GoodsDetailHandler extends Handler {
    final GoodsDetailActivity activity;

    GoodsDetailHandler(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Message codes: 1 hides the loading view, 2 shows it, 3 shows the error view; other codes are
     * ignored.
     */
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.activity.loadingController.hideLoading();
            return;
        }
        if (msg.what == 2) {
            this.activity.loadingController.showLoading();
            return;
        }
        if (msg.what == 3) {
            this.activity.loadingController.showError();
        }
    }
}
