/*
 * Asks the user to confirm cancelling the order at a stored list position. Only a positive button
 * is set, and it hands this listener to CancelOrderDialogListener, which reads the order id from
 * the adapter when the user confirms.
 */
package com.melrono.taojinzi.order;

import android.view.View;

import com.melrono.taojinzi.widgets.dialog.PurpleChoiceDialog;

class CancelOrderClickListener implements View.OnClickListener {
	/** Parent Adapter */
	final MyOrderListFragment.OrderAdapter adapter;
	final int position;

	/**
	 * @param adapter The parent adapter that created this listener
	 */
	CancelOrderClickListener(MyOrderListFragment.OrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		PurpleChoiceDialog dialog = new PurpleChoiceDialog(adapter.owner.getActivity());
		dialog.setTitle("确定取消订单吗？");
		dialog.setPositive("是", new CancelOrderDialogListener(this));
		dialog.show();
	}
}
