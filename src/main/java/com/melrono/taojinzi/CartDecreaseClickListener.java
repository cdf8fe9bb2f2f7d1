/*
 * Lowers one cart line's quantity by one, then refreshes the list, both money totals and the title
 * count. Quantities live in the activity's itemCounts map keyed by cart id, which the increase
 * listener edits too.
 */
package com.melrono.taojinzi;

import android.view.View;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.entity.CartItemEntity;

class CartDecreaseClickListener implements View.OnClickListener {
	final CartActivity.CartItemAdapter holder;
	final CartItemEntity item;

	CartDecreaseClickListener(final CartActivity.CartItemAdapter holder, final CartItemEntity item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(final View view) {
		final Integer count = holder.activity.itemCounts.get(item.getCart_id());
		// One is the floor, so this listener never takes a line down to zero.
		if (count == 1) {
			return;
		}
		holder.activity.itemCounts.put(item.getCart_id(), count - 1);
		// The totals and title below are recomputed from itemCounts, so the map must be updated
		// first.
		holder.activity.itemAdapter.notifyDataSetChanged();
		holder.activity.totalAmountText.setText(CommonUtils.formatMoney(holder.activity.calcTotalAmount()));
		holder.activity.totalFeeText.setText(CommonUtils.formatMoney(holder.activity.calcTotalFee()));
		holder.activity.titleText.setText("购物车(" + holder.activity.getCartCount() + ")");
	}
}
