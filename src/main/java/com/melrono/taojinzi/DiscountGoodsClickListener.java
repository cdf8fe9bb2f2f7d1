/*
 * Opens GoodsDetailActivity for one discount product on click, but only when the showDetail flag
 * given at construction is true; otherwise the click does nothing.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;

import com.melrono.taojinzi.account.CommonUtils;

import java.util.Map;

class DiscountGoodsClickListener implements View.OnClickListener {
	
	final DiscountProductActivity.ProductAdapter adapter;
	final boolean showDetail;
	final Map goodsParams;
	
	DiscountGoodsClickListener(DiscountProductActivity.ProductAdapter adapter, boolean showDetail, Map goodsParams) {
		
		this.adapter = adapter;
		this.showDetail = showDetail;
		this.goodsParams = goodsParams;
	}

	@Override
	public void onClick(View v) {
		
		if (showDetail) {
			
			Intent intent = new Intent(adapter.activity, GoodsDetailActivity.class);
			intent.putExtra("discount", true);
			// The detail screen receives discount=true and the row map's goods_id, converted to a
			// string.
			intent.putExtra("goods_id", CommonUtils.asString(goodsParams.get("goods_id")));
			adapter.activity.startActivity(intent);
		}
	}
}
