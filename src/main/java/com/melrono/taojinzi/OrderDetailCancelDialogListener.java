/*
 * When the dialog reports its click, cancels the order whose id OrderDetailActivity holds in
 * orderId at that moment. The dialog argument is not used.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.widgets.dialog.PurpleChoiceDialog;

class OrderDetailCancelDialogListener implements PurpleChoiceDialog.OnDialogClickListener {

    final OrderDetailActivity activity;

    OrderDetailCancelDialogListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(PurpleChoiceDialog dialog) {
        activity.cancelOrder(activity.orderId);
    }

}
