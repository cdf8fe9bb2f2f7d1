/*
 * Maps message codes onto OrderDetailActivity's statePageHelper. Code 1 dismisses loading, 2 shows
 * it and 3 shows the retry view; any other code is ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class OrderDetailHandler extends Handler {

    final OrderDetailActivity activity;

    OrderDetailHandler(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            activity.statePageHelper.dismissLoading();
        } else if (msg.what == 2) {
            activity.statePageHelper.showLoading();
        } else if (msg.what == 3) {
            activity.statePageHelper.showRetry();
        }

    }
}
