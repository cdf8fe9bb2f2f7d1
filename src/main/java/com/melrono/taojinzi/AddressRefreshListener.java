/*
 * Reacts to a pull-to-refresh gesture on the address list. It writes the current date and time
 * into the refresh header's last-updated label, then asks ManageAddressActivity to load its
 * addresses again.
 */
package com.melrono.taojinzi;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AddressRefreshListener implements
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

    final ManageAddressActivity activity;

    AddressRefreshListener(final ManageAddressActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see
     * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
     * #onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase) */
    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Combining FORMAT_SHOW_TIME and FORMAT_SHOW_DATE with FORMAT_ABBREV_ALL yields a short,
        // locale-formatted date and time taken at the moment of the pull.
        final String label = DateUtils.formatDateTime(activity.getApplicationContext(), System
                .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // This listener does not end the refresh itself; the header stays in its refreshing state
        // until the response path calls onRefreshComplete.
        activity.loadAddresses();
    }

}
