/*
 * Closes PayOrderActivity's exit dialog for any choice. Choice 0 also finishes the activity, and
 * any other choice just dismisses the dialog.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.widgets.dialog.ChoiceCallback;

class PayCancelDialogListener extends ChoiceCallback {
    final PayOrderActivity activity;

    PayCancelDialogListener(PayOrderActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onChoice(int which) {
		activity.exitDialog.cancel();
		if (which == 0) {
			activity.finish();
		}
	}
}
