package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;

import com.melrono.taojinzi.account.CommonUtils;

import java.util.Map;

/**
 * Opens the discount detail only when showDetail is set. Otherwise the click does nothing.
 */
class DiscountGoodsClickListener implements View.OnClickListener {
	
	final DiscountProductActivity.ProductAdapter holder;
	final boolean showDetail;
	final Map goodsParams;
	
	DiscountGoodsClickListener(DiscountProductActivity.ProductAdapter holder, boolean showDetail, Map goodsParams) {
		
		this.holder = holder;
		this.showDetail = showDetail;
		this.goodsParams = goodsParams;
	}

	@Override
	public void onClick(View v) {
		
		if (showDetail) {
			
			Intent intent = new Intent(holder.activity, GoodsDetailActivity.class);
			// The discount flag and goods_id are the extras the detail screen receives.
			intent.putExtra("discount", true);
			intent.putExtra("goods_id", CommonUtils.asString(goodsParams.get("goods_id")));
			holder.activity.startActivity(intent);
		}
	}
}
