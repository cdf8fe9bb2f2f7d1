package com.melrono.taojinzi.order;

import android.view.View;

class OrderActionClickListener implements View.OnClickListener {
	final MyOrderFragment.OrderAdapter adapter;
	final int position;
	/**
	 * position is captured at bind time and indexes adapter.orders when the view is clicked.
	 */
	OrderActionClickListener(MyOrderFragment.OrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.fragment.confirmReceipt(adapter.orders.get(position).getOrder_id());
	}
}
