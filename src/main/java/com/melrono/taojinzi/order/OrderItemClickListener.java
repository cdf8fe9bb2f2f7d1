/*
 * Opens the order detail screen for a tapped order row. It passes status 1, the order id and the
 * serial number from the fragment's orders list.
 */
package com.melrono.taojinzi.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melrono.taojinzi.OrderDetailActivity;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final MyOrderListFragment fragment;
	OrderItemClickListener(MyOrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		// Position 0 is ignored and the others are shifted down by one; for example, position 3
		// opens orders.get(2).
		if (position > 0) {
			Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("status", 1);
			bundle.putString("order_id", fragment.orders.get(position - 1).getOrder_id());
			bundle.putString("order_sn", fragment.orders.get(position - 1).getOrder_sn());
			intent.putExtras(bundle);
			fragment.startActivity(intent);
		}
	}
}
