/*
 * Turns a pull-to-refresh gesture on MyOrderFragment's list into refresh(), which reloads from
 * page 1 and allows load-more again.
 */
package com.melrono.taojinzi.order;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷新列表动作监听处理器
 */
class MyOrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final MyOrderFragment owner;

	MyOrderRefreshListener(MyOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.refresh();
	}

}
