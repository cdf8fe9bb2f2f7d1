/*
 * Maps the message codes it receives onto MessageDetailActivity's loading helper. Code 1 dismisses
 * loading, 2 shows it and 3 shows the retry view; any other code is ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class MessageDetailHandler extends Handler {

    final MessageDetailActivity activity;

    MessageDetailHandler(MessageDetailActivity activity) {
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
