package com.melrono.taojinzi.order;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShippedLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	/** Parent Fragment */
	final ShippedOrderFragment fragment;

	/**
	 * @param fragment The parent fragment that created this listener
	 */
	ShippedLoadMoreListener(ShippedOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		// Called whenever the last row becomes visible. hasMore stops paging past the final page.
		if (fragment.hasMore) {
			fragment.loadNextPage();
		}
	}
}
