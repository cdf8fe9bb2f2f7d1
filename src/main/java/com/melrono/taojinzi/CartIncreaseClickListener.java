/*
 * Raises one cart line's quantity by one, within a cap, then refreshes the list, totals and title.
 * Quantities live in the activity's itemCounts map, shared with the decrease listener.
 */
package com.melrono.taojinzi;

import android.view.View;
import android.widget.Toast;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.entity.CartItemEntity;

class CartIncreaseClickListener implements View.OnClickListener {
	final CartActivity.CartItemAdapter holder;
	final CartItemEntity item;

	CartIncreaseClickListener(final CartActivity.CartItemAdapter holder, final CartItemEntity item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(final View view) {
		final Integer count = holder.activity.itemCounts.get(item.getCart_id());
		// When the cart mode equals the item's type, the cap is the per-person limit
		// sp_goods_number; otherwise it is stock_num. With a cap of 3 and a count of 3, the toast
		// shows and nothing changes.
		if (holder.activity.cartMode == CommonUtils.toInteger(item.getType())) {
			if (count >= CommonUtils.toInteger(item.getSp_goods_number())) {
				// The message shows the current count, which equals the cap whenever this branch
				// is reached at the cap exactly.
				Toast.makeText(holder.activity, "每人限购" + count + "件哦!", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			if (count >= CommonUtils.toInteger(item.getStock_num())) {
				Toast.makeText(holder.activity, "目前库存只有" + count + "件哦!", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		holder.activity.itemCounts.put(item.getCart_id(), count + 1);
		holder.activity.itemAdapter.notifyDataSetChanged();
		holder.activity.totalAmountText.setText(CommonUtils.formatMoney(holder.activity.calcTotalAmount()));
		holder.activity.totalFeeText.setText(CommonUtils.formatMoney(holder.activity.calcTotalFee()));
		holder.activity.titleText.setText("购物车(" + holder.activity.getCartCount() + ")");
	}
}
