/*
 * Handles the positive button of the receipt dialog by looking up the order at the captured row
 * and asking the shipped-order fragment to confirm it by its order id.
 */
package com.melrono.taojinzi.order;

import com.melrono.taojinzi.widgets.dialog.PurpleChoiceDialog;

class ConfirmReceiptDialogListener implements PurpleChoiceDialog.OnDialogClickListener {

	final ConfirmReceiptClickListener owner;

	ConfirmReceiptDialogListener(ConfirmReceiptClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(PurpleChoiceDialog dialog) {
		owner.owner.fragment.confirmReceipt(owner.owner.orders.get(owner.position).getOrder_id());
	}
}
