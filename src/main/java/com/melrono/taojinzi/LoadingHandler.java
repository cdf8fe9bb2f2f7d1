/*
 * Handler that finishes the launch screen. When the start message arrives, it opens the next
 * activity, finishes Loading and drops any pending startTask on the worker handler.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melrono.taojinzi.account.CommonUtils;

class LoadingHandler extends Handler {
    final Loading loading;

    /**
     * The looper is passed in, so messages are handled on that looper's thread.
     */
    LoadingHandler(Loading loading, Looper looper) {
        super(looper);
        this.loading = loading;
    }

    public void handleMessage(Message msg) {
        // Only a message whose code equals startMessage navigates on. The init preference picks
        // MainActivity over the guide pages.
        if (msg.what == this.loading.startMessage) {
            if (CommonUtils.isInitDone(this.loading.getApplication(), CommonUtils.KEY_INIT)) {
                this.loading.startActivity(new Intent(this.loading.getApplication(), MainActivity.class));
            } else {
                this.loading.startActivity(new Intent(this.loading.getApplication(), GuidePageActivity.class));
            }
            this.loading.finish();
            // Removes any run of startTask still queued on the worker handler, so it does not fire
            // after Loading has finished.
            this.loading.workerHandler.removeCallbacks(this.loading.startTask);
        }
    }
}
