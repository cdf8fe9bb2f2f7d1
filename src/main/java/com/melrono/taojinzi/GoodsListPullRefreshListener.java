/*
 * Pull-to-refresh callback for the goods ListView that reloads the goods through the activity's
 * refreshGoods on each pull.
 */
package com.melrono.taojinzi;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GoodsListPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final GoodsListActivity activity;

    GoodsListPullRefreshListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void onRefresh(PullToRefreshBase<ListView> base) {
        this.activity.refreshGoods();
    }
}
