/*
 * Maps message codes to DeliveryAddressActivity loading states: 1 finishes loading, 2 starts it
 * and 3 shows the failed state; other codes are ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class DeliveryAddressMessageHandler extends Handler {

	final DeliveryAddressActivity activity;
	
	DeliveryAddressMessageHandler(DeliveryAddressActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		if (msg.what == 1) {
			activity.loadingHelper.finishLoading();
		} else if (msg.what == 2) {
			activity.loadingHelper.startLoading();
		} else if (msg.what == 3) {
			activity.loadingHelper.showFailedState();
		}
	}
}
