/*
 * On a pull-to-refresh gesture, asks BalanceActivity to reload two pages, the income and expense
 * query and the month total, passing true to each requestPage call. The two requests are started
 * one after the other, and neither waits for the other to finish.
 */
package com.melrono.taojinzi;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrono.taojinzi.util.AppConstants;

class BalanceRefreshListener implements
        PullToRefreshBase.OnRefreshListener<ListView> {

    final BalanceActivity activity;

    BalanceRefreshListener(BalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestPage(
                AppConstants.API_QUERY_INCOME_EXPENSES, true);
        activity.requestPage(
                AppConstants.API_QUERY_MONTH_TOTAL, true);
    }

}
