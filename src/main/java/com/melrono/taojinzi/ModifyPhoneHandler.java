/*
 * Code 1 dismisses and code 2 shows ModifyPhoneActivity's loading view. Other codes are ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class ModifyPhoneHandler extends Handler {

    final ModifyPhoneActivity activity;

    ModifyPhoneHandler(ModifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {

        if (msg.what == 1) {
            activity.loadingHelper.dismissLoading();
        } else if (msg.what == 2) {
            activity.loadingHelper.showLoading();
        }

    }
}
