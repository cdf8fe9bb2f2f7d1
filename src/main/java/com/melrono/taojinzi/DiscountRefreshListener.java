/*
 * On a pull-to-refresh gesture, writes the current date and time into the refresh header's
 * last-updated label, then reloads the list through DiscountProductActivity.loadProducts.
 */
package com.melrono.taojinzi;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DiscountRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final DiscountProductActivity activity;
	
	DiscountRefreshListener(DiscountProductActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	    
		// Abbreviated date and time formatted for the device locale.
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		activity.loadProducts();
	}
}
