/*
 * Click listener that asks the CartActivity, reached through the adapter's activity field, to
 * delete the cart item it was built with, identified by its cart_id.
 */
package com.melrono.taojinzi;

import android.view.View;

import com.melrono.taojinzi.entity.CartItemEntity;

class CartItemDeleteListener implements View.OnClickListener {
	
	final CartActivity.CartItemAdapter holder;
	final CartItemEntity cartItem;
	
	CartItemDeleteListener(CartActivity.CartItemAdapter holder, CartItemEntity cartItem) {
		
		this.holder = holder;
		this.cartItem = cartItem;
	}
	
	@Override
	public void onClick(View v) {
	    
		holder.activity.deleteCartItem(cartItem.getCart_id());
	}
}
