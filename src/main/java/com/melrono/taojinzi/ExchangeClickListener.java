/*
 * Click handler for one goods row that opens the product preview for that row's goods_id, but only
 * when the login check passes.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;

import com.melrono.taojinzi.account.CommonUtils;

class ExchangeClickListener implements View.OnClickListener {

	final ScoreActivity.GoodsAdapter adapter;
	final int position;

	ExchangeClickListener(ScoreActivity.GoodsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// When checkLogin returns false, nothing is started here. The row is looked up in the
		// activity's goods list at click time, so the list must still hold this position.
		if (CommonUtils.checkLogin(this.adapter.activity,
				"ScoreProductPreviewActivity", CommonUtils
						.asString(this.adapter.activity.goods.get(position).get(
								"goods_id")))) {

			Intent intent = new Intent(this.adapter.activity,
					ScoreProductPreviewActivity.class);
			intent.putExtra("goods_id", CommonUtils
					.asString(this.adapter.activity.goods.get(position).get(
							"goods_id")));
			this.adapter.activity.startActivity(intent);
		}
	}

}
