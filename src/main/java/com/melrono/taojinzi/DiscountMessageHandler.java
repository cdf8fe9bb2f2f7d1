/*
 * Maps message codes to DiscountProductActivity states: 0 only ends pull-to-refresh, 1 ends it and
 * finishes loading, 2 starts loading, and 3 ends refresh and shows the failed state. Other codes
 * are ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class DiscountMessageHandler extends Handler {

	final DiscountProductActivity activity;
	
	DiscountMessageHandler(DiscountProductActivity activity) {
		
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		if (msg.what == 0) {
			
			activity.refreshListView.onRefreshComplete();
		} else if (msg.what == 1) {
			
			activity.refreshListView.onRefreshComplete();
			activity.loadingController.finishLoading();
		} else if (msg.what == 2) {
			
			activity.loadingController.startLoading();
		} else if (msg.what == 3) {
			
			activity.refreshListView.onRefreshComplete();
			activity.loadingController.showFailedState();
		}
	}
}
