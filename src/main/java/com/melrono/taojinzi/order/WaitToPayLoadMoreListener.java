/*
 * Forwards the list's last-item-visible event to MyOrderListFragment.loadMore, but only while the
 * fragment's hasMore flag is set.
 */
package com.melrono.taojinzi.order;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WaitToPayLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	/**
	 * The fragment whose hasMore flag is read and whose loadMore is called.
	 */
	final MyOrderListFragment fragment;
	WaitToPayLoadMoreListener(MyOrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		// After an empty page, hasMore stays false until the next refresh.
		if (fragment.hasMore) {
			fragment.loadMore();
		}
	}
}
