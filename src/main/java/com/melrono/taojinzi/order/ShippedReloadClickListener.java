package com.melrono.taojinzi.order;

import android.view.View;

class ShippedReloadClickListener implements View.OnClickListener {
	/** Parent Fragment */
	final ShippedOrderFragment fragment;

	/**
	 * @param fragment The parent fragment that created this listener
	 */
	ShippedReloadClickListener(ShippedOrderFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The retry view reloads from page 1, the same as a pull-to-refresh.
	 */
	@Override public void onClick(View v) {
		fragment.resetAndLoad();
	}
}
