/*
 * Implements IUiListener for MallActivity with empty onComplete, onError and onCancel bodies, so
 * any result reported to it is ignored.
 */
package com.melrono.taojinzi;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUiListener implements IUiListener {
    /**
     * Assigned in the constructor and not read by any of the three callbacks.
     */
    final MallActivity activity;

    ShareUiListener(final MallActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.tencent.tauth.IUiListener#onComplete(java.lang.Object)
     */
    @Override
    public void onComplete(final Object response) {
    }

    /* (non-Javadoc)
     * @see com.tencent.tauth.IUiListener#onError(com.tencent.tauth.
     * UiError)
     */
    @Override
    public void onError(final UiError err) {
    }

    /* (non-Javadoc)
     * @see com.tencent.tauth.IUiListener#onCancel()
     */
    @Override
    public void onCancel() {
    }
}
