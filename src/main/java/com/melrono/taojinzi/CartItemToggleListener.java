/*
 * Flips one cart item between selected and unselected on click, then brings the CartActivity
 * totals, select-all icon, submit button and list back in line with the new status. The status
 * holds the activity's yesFlag or noFlag. After the flip, the activity recomputes the selected
 * amount and extra amount, and the submit button is disabled whenever the selected amount is
 * exactly zero.
 */
package com.melrono.taojinzi;

import android.view.View;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.entity.CartItemEntity;

class CartItemToggleListener implements View.OnClickListener {
	
	final CartActivity.CartItemAdapter holder;
	final CartItemEntity cartItem;
	
	CartItemToggleListener(CartActivity.CartItemAdapter holder, CartItemEntity cartItem) {
		
		this.holder = holder;
		this.cartItem = cartItem;
	}
	
	@Override
	public void onClick(View v) {
	    
		// only items that are not deleted, on sale, in stock and not expired can be toggled
		if (holder.activity.noFlag.equals(cartItem.getDeleted()) && holder.activity.yesFlag.equals(cartItem.getIn_sale()) && 
				CommonUtils.asInteger(cartItem.getStock_num()).intValue() > 0 && CommonUtils.asInteger(cartItem.getEnd_interval()).intValue() >= 0) {
			
			// Any status other than noFlag, including null, counts as selected and becomes noFlag.
			if (holder.activity.noFlag.equals(cartItem.getStatus())) {
				
				cartItem.setStatus(holder.activity.yesFlag);
			} else {
				
				cartItem.setStatus(holder.activity.noFlag);
			}
			
			holder.activity.amountView.setText(CommonUtils.formatDouble(holder.activity.getSelectedAmount()));
			holder.activity.extraAmountView.setText(CommonUtils.formatDouble(holder.activity.getSelectedExtraAmount()));
			if (holder.activity.isAllSelected()) {
				
				holder.activity.selectAllView.setBackgroundResource(R.drawable.select_pay);
			} else {
				
				holder.activity.selectAllView.setBackgroundResource(R.drawable.tjz_unselected_sys);
			}
			
			if (holder.activity.getSelectedAmount() == 0) {
				
				holder.activity.submitButton.setBackgroundResource(R.drawable.bg_unable_button);
				holder.activity.submitButton.setClickable(false);
			} else {
				
				holder.activity.submitButton.setBackgroundResource(R.drawable.bg_exchange_button_press);
				holder.activity.submitButton.setClickable(true);
			}
			
			// Redraws the rows so each item's check mark shows its new status.
			holder.activity.cartAdapter.notifyDataSetChanged();
		}
	}
}
