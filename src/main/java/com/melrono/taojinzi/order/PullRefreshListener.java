/*
 * Turns a pull-down on the order list into a full refresh from page 1.
 */
package com.melrono.taojinzi.order;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final MyOrderListFragment fragment;
	PullRefreshListener(MyOrderListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.refresh();
	}
}
