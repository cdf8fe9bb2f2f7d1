/*
 * Opens OrderDetailActivity for one row of ShippedOrderFragment's adapter and passes the row's
 * order id, serial and express number. The adapter supplies both the order list and the fragment
 * that builds and starts the intent, so the listener holds only the adapter and the row index.
 */
package com.melrono.taojinzi.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrono.taojinzi.OrderDetailActivity;

class ShippedLogisticsClickListener implements View.OnClickListener {

	final ShippedOrderFragment.ShippedOrderAdapter owner;
	final int position;

	ShippedLogisticsClickListener(ShippedOrderFragment.ShippedOrderAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// This position is the adapter index, fixed when the row was bound, so no minus one is
		// applied here, unlike the ListView item listeners.
		Intent i = new Intent(owner.fragment.getActivity(), OrderDetailActivity.class);
		Bundle b = new Bundle();
		// Status 5 here differs from the 4 that ReceivedOrderItemClickListener sends. The detail
		// screen receives both under the same "status" key.
		b.putInt("status", 5);
		b.putString("order_id", owner.orders.get(position).getOrder_id());
		b.putString("order_sn",owner.orders.get(position).getOrder_sn());
		b.putString("express_no",owner.orders.get(position).getExpress_no());
		i.putExtras(b);
		owner.fragment.startActivity(i);
	}

}
