/*
 * Pull-to-refresh callback that fires when the last item of MallActivity's list becomes visible,
 * and asks for the next page.
 */
package com.melrono.taojinzi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MallLoadMoreListener implements
        PullToRefreshBase.OnLastItemVisibleListener {

    final MallActivity activity;

    MallLoadMoreListener(final MallActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see
     * com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener
     * #onLastItemVisible() */
    @Override
    public void onLastItemVisible() {
        // hasMore stops requests past the last page; while it is false, scrolling to the end does
        // nothing.
        if (activity.hasMore) {
            activity.loadMore();
        }
    }
}
