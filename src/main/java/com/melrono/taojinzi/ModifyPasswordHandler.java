/*
 * Code 1 dismisses and code 2 shows ModifyPasswordActivity's loading view. Other codes are
 * ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class ModifyPasswordHandler extends Handler {

    final ModifyPasswordActivity activity;

    ModifyPasswordHandler(ModifyPasswordActivity activity) {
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
