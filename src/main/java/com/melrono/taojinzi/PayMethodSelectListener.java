/*
 * Marks the clicked payment row as selected: it stores the position in the adapter, redraws the
 * payment list and sets the activity's payName to that row's pay_code.
 */
package com.melrono.taojinzi;

import android.view.View;

import java.util.Map;

class PayMethodSelectListener implements View.OnClickListener {

	final DeliveryAddressActivity.PaymentAdapter holder;
	final int position;
	
	PayMethodSelectListener(DeliveryAddressActivity.PaymentAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
	    
		holder.selectedIndex = position;
		holder.activity.paymentAdapter.notifyDataSetChanged();
		holder.activity.payName = (String) ((Map) holder.activity.payMethods.get(position)).get("pay_code");
	}
}
