/*
 * Click handler bound to one row of MyOrderFragment's order adapter. On click it reads that row's
 * order id from the adapter's list and hands it to the fragment's remindDelivery.
 */
package com.melrono.taojinzi.order;

import android.view.View;

class RemindDeliveryClickListener implements View.OnClickListener {
	final MyOrderFragment.OrderAdapter adapter;
	final int position;
	/**
	 * position is captured at bind time and indexes adapter.orders when the view is clicked.
	 */
	RemindDeliveryClickListener(MyOrderFragment.OrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// The order is read at click time, not at bind time, so the id reflects the adapter's
		// current list at that index.
		adapter.fragment.remindDelivery(adapter.orders.get(position).getOrder_id());
	}
}
