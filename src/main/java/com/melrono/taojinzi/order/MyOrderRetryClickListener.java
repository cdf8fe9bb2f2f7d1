/*
 * Reloads from the first page when the retry layout of MyOrderFragment is tapped.
 */
package com.melrono.taojinzi.order;

import android.view.View;

/**
 * 重试按钮点击事件处理器
 */
class MyOrderRetryClickListener implements View.OnClickListener {

	final MyOrderFragment owner;

	MyOrderRetryClickListener(MyOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.refresh();
	}

}
