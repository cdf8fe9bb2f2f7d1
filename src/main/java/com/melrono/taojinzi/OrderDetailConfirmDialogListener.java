/*
 * When the dialog reports its click, calls confirmReceipt with the orderId OrderDetailActivity
 * holds at that moment. The dialog argument is not used.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.widgets.dialog.PurpleChoiceDialog;

class OrderDetailConfirmDialogListener implements PurpleChoiceDialog.OnDialogClickListener {

    final OrderDetailActivity activity;

    OrderDetailConfirmDialogListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(PurpleChoiceDialog dialog) {
        activity.confirmReceipt(activity.orderId);
    }

}
