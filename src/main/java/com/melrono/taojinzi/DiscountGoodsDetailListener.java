/*
 * Opens GoodsDetailActivity on every click, passing discount=true and the row's goods_id as a
 * string. It is DiscountGoodsClickListener without the showDetail check.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;

import com.melrono.taojinzi.account.CommonUtils;

import java.util.Map;

class DiscountGoodsDetailListener implements View.OnClickListener {
	
	final DiscountProductActivity.ProductAdapter adapter;
	final Map goodsParams;
	
	DiscountGoodsDetailListener(DiscountProductActivity.ProductAdapter adapter, Map goodsParams) {
		
		this.adapter = adapter;
		this.goodsParams = goodsParams;
	}

	@Override
	public void onClick(View v) {
	    
		Intent intent = new Intent(adapter.activity, GoodsDetailActivity.class);
		intent.putExtra("discount", true);
		intent.putExtra("goods_id", CommonUtils.asString(goodsParams.get("goods_id")));
		adapter.activity.startActivity(intent);
	}
}
