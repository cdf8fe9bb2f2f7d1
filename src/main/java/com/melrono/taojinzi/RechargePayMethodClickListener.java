/*
 * Click handler for one recharge payment row. It marks its position as the adapter's selection,
 * redraws the list through the activity's adapter, and stores that row's pay_code as the
 * activity's payCode.
 */
package com.melrono.taojinzi;

import android.view.View;

class RechargePayMethodClickListener implements View.OnClickListener {
    final RechargeActivity.PaymentAdapter adapter;
    final int position;

    RechargePayMethodClickListener(RechargeActivity.PaymentAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

	@Override
	public void onClick(View v) {
		adapter.selectedIndex = position;
        adapter.activity.adapter.notifyDataSetChanged();

        adapter.activity.payCode = adapter.activity.payments.get(position).get("pay_code");
	}
}
