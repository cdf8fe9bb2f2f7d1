/*
 * Click handler for one payment row. It marks its position as the adapter's selection, redraws the
 * list through the activity's paymentAdapter, and stores that row's pay_code as the activity's
 * payCode.
 */
package com.melrono.taojinzi;

import android.view.View;

class PaymentMethodClickListener implements View.OnClickListener {
    final PayOrderActivity.PaymentAdapter adapter;
    final int position;

    PaymentMethodClickListener(PayOrderActivity.PaymentAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

	@Override
	public void onClick(View v) {
		adapter.selectedIndex = position;
        adapter.activity.paymentAdapter.notifyDataSetChanged();

		adapter.activity.payCode = adapter.activity.paymentList.get(position).get("pay_code");
	}
}
