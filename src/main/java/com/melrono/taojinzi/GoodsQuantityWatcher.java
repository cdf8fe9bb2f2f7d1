/*
 * Constrains the GoodsDetailActivity quantity field as text changes. When the changed text is a
 * lone minus sign the field is cleared, when the field is blank it is reset to 1, and when it
 * exceeds stockNum it is clamped to stockNum.
 */
package com.melrono.taojinzi;

import android.text.Editable;
import android.text.TextWatcher;

import com.melrono.taojinzi.account.CommonUtils;

class GoodsQuantityWatcher implements TextWatcher {

	final GoodsDetailActivity activity;
	
	GoodsQuantityWatcher(GoodsDetailActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		String str = s.toString();
		String sources = activity.amountText.getText().toString();
		int maxQuantity = activity.stockNum;
		if ("-".equals(str)) {
			
			activity.amountText.setText("");
		}else if (sources.trim().equals("")) {
			activity.amountText.setText("1");
			return;
		} else if (CommonUtils.asInteger(sources).intValue() > maxQuantity) {
			
			activity.amountText.setText("" + maxQuantity);
			return;
		}
	}
}
