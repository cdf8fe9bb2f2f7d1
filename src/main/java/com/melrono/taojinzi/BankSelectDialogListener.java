/*
 * On a bank choice it closes the dialog, records the index and shows that entry's bank_name. which
 * must be a valid index into bankList.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.widgets.dialog.ChoiceCallback;

/**
 * 绑定银行卡-银行选择对话框监听器
 *
 */
class BankSelectDialogListener extends ChoiceCallback {

	BankSelectDialogListener(UserBankCardActivity activity) {
		this.activity = activity;
	}

	final UserBankCardActivity activity;

	@Override
	public void onChoice(int which) {
		activity.bankDialog.cancel();
		activity.selectedBankIndex = which;
		activity.selectBankNameText.setText(activity.bankList.get(which).get("bank_name"));
	}

}
