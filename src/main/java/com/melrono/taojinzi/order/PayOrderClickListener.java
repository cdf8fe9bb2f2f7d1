/*
 * Opens the payment screen for the order at a fixed list position. The order_id, order_sn and
 * amount are read from the adapter's order list when tapped, while the display name is fixed when
 * the listener is built.
 */
package com.melrono.taojinzi.order;

import android.view.View;

import com.melrono.taojinzi.util.CommonUtil;

class PayOrderClickListener implements View.OnClickListener {
	/** Parent Adapter */
	final MyOrderListFragment.OrderAdapter adapter;
	final int position;
	final String orderName;

	/**
	 * @param adapter The parent adapter that created this listener
	 */
	PayOrderClickListener(MyOrderListFragment.OrderAdapter adapter, int position, String orderName) {
		this.adapter = adapter;
		this.position = position;
		this.orderName = orderName;
	}

	@Override
	public void onClick(View v) {
		CommonUtil.startPayOrderActivity(
				adapter.owner.getActivity(),
				adapter.orderList.get(position).getOrder_id(),
				adapter.orderList.get(position).getOrder_sn(),
				orderName,
				adapter.orderList.get(position).getOrder_amount()
			);
	}
}
