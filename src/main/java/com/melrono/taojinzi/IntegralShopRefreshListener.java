/*
 * Two-way pull callback for the points shop list: pulling down calls the activity's refresh, and
 * pulling up calls loadMore. Both callbacks ignore the view passed in.
 */
package com.melrono.taojinzi;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class IntegralShopRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final IntegralShopActivity activity;

    IntegralShopRefreshListener(IntegralShopActivity integralShopActivity) {
        this.activity = integralShopActivity;
    }

    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        this.activity.refresh();
    }

    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        this.activity.loadMore();
    }
}
