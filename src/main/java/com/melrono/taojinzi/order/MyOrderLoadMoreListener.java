/*
 * Runs when the last row of MyOrderFragment's list comes into view, and asks for the next page
 * only while hasMore is true.
 */
package com.melrono.taojinzi.order;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 加载更多数据监听处理器
 */
class MyOrderLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final MyOrderFragment owner;

    MyOrderLoadMoreListener(MyOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLastItemVisible() {
        if (owner.hasMore) {
            owner.loadMore();
        }
    }

}
