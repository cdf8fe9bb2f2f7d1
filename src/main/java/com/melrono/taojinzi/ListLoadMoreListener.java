package com.melrono.taojinzi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListLoadMoreListener implements
        PullToRefreshBase.OnLastItemVisibleListener {

    final MallActivity activity;

    ListLoadMoreListener(final MallActivity var_activity) {
        activity = var_activity;
    }

    /* (non-Javadoc)
     * @see
     * com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener
     * #onLastItemVisible() */
    @Override
    public void onLastItemVisible() {
        if (activity.hasMore) {
            activity.loadMore();
        }
    }
}
