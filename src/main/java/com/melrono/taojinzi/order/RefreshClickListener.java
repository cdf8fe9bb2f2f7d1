/*
 * The retry view's click reloads the order list from page 1.
 */
package com.melrono.taojinzi.order;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final MyOrderListFragment fragment;
	RefreshClickListener(MyOrderListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.refresh();
	}
	
}
