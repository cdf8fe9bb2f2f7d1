package com.melrono.taojinzi.order;

import com.melrono.taojinzi.widgets.dialog.PurpleChoiceDialog;

/**
 * Runs the cancel once the user confirms.
 */
class CancelOrderDialogListener implements PurpleChoiceDialog.OnDialogClickListener {
	/** Click listener that showed the dialog */
	final CancelOrderClickListener clickListener;

	/**
	 * @param clickListener The parent ClickListener that created this listener
	 */
	CancelOrderDialogListener(CancelOrderClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(PurpleChoiceDialog dialog) {
		// The order id is looked up at confirm time from the position stored when the row was
		// bound.
		clickListener.adapter.owner.cancelOrder(clickListener.adapter.orderList.get(clickListener.position).getOrder_id());
	}
}
