/*
 * Maps message codes onto OrderCompleteActivity's loading helper. Code 1 dismisses loading, 2
 * shows it and 3 shows the retry view; any other code is ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class OrderCompleteHandler extends Handler {

    final OrderCompleteActivity activity;

    OrderCompleteHandler(OrderCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            activity.loadingHelper.dismissLoading();
        } else if (msg.what == 2) {
            activity.loadingHelper.showLoading();
        } else if (msg.what == 3) {
            activity.loadingHelper.showRetry();
        }

    }
}
