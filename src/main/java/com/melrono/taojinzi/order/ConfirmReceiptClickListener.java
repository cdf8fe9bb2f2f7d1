/*
 * Asks the user to confirm receipt of the order at one row of the shipped-order adapter; only the
 * dialog's positive choice goes on, through ConfirmReceiptDialogListener, to the fragment's
 * confirmReceipt.
 */
package com.melrono.taojinzi.order;

import android.view.View;

import com.melrono.taojinzi.widgets.dialog.PurpleChoiceDialog;

class ConfirmReceiptClickListener implements View.OnClickListener {

	final ShippedOrderFragment.ShippedOrderAdapter owner;
	/**
	 * Row index fixed when the listener is built, and read again only when the positive button is
	 * pressed.
	 */
	final int position;

	ConfirmReceiptClickListener(ShippedOrderFragment.ShippedOrderAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		PurpleChoiceDialog d = new PurpleChoiceDialog(owner.fragment.getActivity());
		d.setTitle("确认要收货吗？");
		d.setPositive("是", new ConfirmReceiptDialogListener(this));
		d.show();
	}

	
}
