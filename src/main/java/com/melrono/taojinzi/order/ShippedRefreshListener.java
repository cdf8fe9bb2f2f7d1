package com.melrono.taojinzi.order;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShippedRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	/** Parent Fragment */
	final ShippedOrderFragment fragment;

	/**
	 * @param fragment The parent fragment that created this listener
	 */
	ShippedRefreshListener(ShippedOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.resetAndLoad();
	}
}
