/*
 * Turns messages posted to it into loading-view changes for MasterActivity, so other code can
 * drive loadingHelper by sending a what code.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class MasterHandler extends Handler {

    final MasterActivity activity;

    /**
     * Uses the no-argument Handler constructor, so messages are handled on the Looper of the
     * thread that created it.
     */
    MasterHandler(final MasterActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(final Message msg) {
        // A what of 1 hides the loading view, 2 shows it and 3 shows the error view; any other
        // code is ignored.
        if (msg.what == 1) {
            activity.loadingHelper.hideLoading();
        } else if (msg.what == 2) {
            activity.loadingHelper.showLoading();
        } else if (msg.what == 3) {
            activity.loadingHelper.showError();
        }
    }
}
