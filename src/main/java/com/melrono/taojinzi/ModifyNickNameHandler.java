/*
 * Code 1 dismisses and code 2 shows ModifyNickNameActivity's loading view. Any other code,
 * including 3, does nothing here.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class ModifyNickNameHandler extends Handler {

    final ModifyNickNameActivity activity;

    ModifyNickNameHandler(ModifyNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            activity.loadingHelper.dismissLoading();
        } else if (msg.what == 2) {
            activity.loadingHelper.showLoading();
        }

    }
}
