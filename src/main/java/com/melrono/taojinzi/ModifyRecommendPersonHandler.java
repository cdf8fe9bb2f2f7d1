/*
 * Code 1 dismisses and code 2 shows ModifyRecommendPersonActivity's loading view. Code 3 also
 * dismisses loading, then replaces the confirm button's click listener with one that only shows a
 * toast, so later taps no longer run the button's previous action.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class ModifyRecommendPersonHandler extends Handler {

    final ModifyRecommendPersonActivity activity;

    ModifyRecommendPersonHandler(ModifyRecommendPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            activity.loadingHelper.dismissLoading();
        } else if (msg.what == 2) {
            activity.loadingHelper.showLoading();
        } else if (msg.what == 3) {
            activity.loadingHelper.dismissLoading();
            activity.confirmButton.setOnClickListener(new ModifyRecommendPersonRetryListener(this));
        }

    }
}
