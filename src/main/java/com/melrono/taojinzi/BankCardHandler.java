/*
 * Maps message codes to the bank card screen's loading helper: 1 dismisses it, 2 shows it, and 3
 * shows the failure state; any other code is ignored.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

/**
 * 绑定银行卡-信息处理器
 *
 */
class BankCardHandler extends Handler {

	BankCardHandler(UserBankCardActivity activity) {
		this.activity = activity;
	}

	final UserBankCardActivity activity;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1)
			activity.loadingHelper.dismiss();
		else if (msg.what == 2)
			activity.loadingHelper.show();
		else if (msg.what == 3)
			activity.loadingHelper.showFailure();
	}

}
