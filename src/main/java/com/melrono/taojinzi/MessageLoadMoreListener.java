/*
 * When the last row of the message list comes into view, asks MessageActivity for more messages,
 * with refresh set to false.
 */
package com.melrono.taojinzi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageLoadMoreListener implements
        PullToRefreshBase.OnLastItemVisibleListener {

    final MessageActivity activity;

    MessageLoadMoreListener(final MessageActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see
     * com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener
     * #onLastItemVisible() */
    @Override
    public void onLastItemVisible() {
        // false is the non-refresh case, which the message response and error listeners handle by
        // hiding loadingHelper.
        activity.loadMessages(false);
    }

}
