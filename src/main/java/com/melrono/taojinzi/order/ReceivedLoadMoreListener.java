/*
 * Forwards the pull-to-refresh list's last-item-visible event to
 * ReceivedOrderFragment.loadNextPage. It reads the fragment's hasMore flag and changes no state
 * itself.
 */
package com.melrono.taojinzi.order;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 加载更多数据监听处理器
 */
class ReceivedLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * The fragment whose paging state is read and whose next page is requested. It is fixed at
     * construction.
     */
    final ReceivedOrderFragment owner;

    ReceivedLoadMoreListener(ReceivedOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLastItemVisible() {
        // hasMore is cleared when a load-more page comes back empty, which stops requests at the
        // end of the list.
        if (owner.hasMore) {
            owner.loadNextPage();
        }
    }

}
