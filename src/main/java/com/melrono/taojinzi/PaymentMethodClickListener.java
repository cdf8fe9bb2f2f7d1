package com.melrono.taojinzi;

import android.view.View;

import java.util.Map;

class PaymentMethodClickListener implements View.OnClickListener {
    final PayOrderActivity.PaymentAdapter adapter;
    final int position;

    PaymentMethodClickListener(PayOrderActivity.PaymentAdapter paymentadapter, int i) {
        super();
        adapter = paymentadapter;
        position = i;
    }

	@Override
	public void onClick(View v) {
		// The selection is stored before the refresh so the redraw marks the tapped row; payCode
		// then follows that row's pay_code.
		adapter.selectedIndex = position;
        adapter.activity.paymentAdapter.notifyDataSetChanged();

		@SuppressWarnings("unchecked")
		Map<String, String> payment = (Map<String, String>) adapter.activity.paymentList
				.get(position);
		adapter.activity.payCode = payment.get("pay_code");
	}
}
