/*
 * Reloads ReceivedOrderFragment's list through resetAndLoad when the retry view is tapped.
 */
package com.melrono.taojinzi.order;

import android.view.View;

/**
 * 重试按钮点击事件处理器
 */
class RetryClickListener implements View.OnClickListener {

	final ReceivedOrderFragment owner;

	RetryClickListener(ReceivedOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.resetAndLoad();
	}

}
