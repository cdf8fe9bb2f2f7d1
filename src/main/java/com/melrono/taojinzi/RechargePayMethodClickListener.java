package com.melrono.taojinzi;

import android.view.View;

import java.util.Map;

class RechargePayMethodClickListener implements View.OnClickListener {
    final RechargeActivity.PaymentAdapter adapter;
    final int position;

    RechargePayMethodClickListener(RechargeActivity.PaymentAdapter paymentadapter, int i) {
        super();
        adapter = paymentadapter;
        position = i;
    }

	@Override
	public void onClick(View v) {
		// The selection is stored before the refresh so the redraw marks the tapped row; payCode
		// then follows that row's pay_code.
		adapter.selectedIndex = position;
        adapter.activity.adapter.notifyDataSetChanged();

		@SuppressWarnings("unchecked")
		Map<String, String> params = (Map<String, String>) adapter.activity.payments
				.get(position);
        adapter.activity.payCode = params.get("pay_code");
	}
}
