/*
 * Item-click handler for SortActivity's brand list: it looks up the tapped SortData in
 * activity.brands and starts GoodsListActivity with a brand filter bundle.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melrono.taojinzi.entity.SortEntity;

/**
 * Opens GoodsListActivity filtered by brand. The bundle sets isBrand to true and adds brandId and
 * brandName.
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {

	final SortActivity activity;

	BrandItemClickListener(SortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes brands directly, so header rows in the list would shift it.
		SortEntity.SortData data = activity.brands.get(position);
		// A null brand entry opens nothing.
		if (data != null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isBrand", true);
			// Bundle accepts null strings, so a brand with no id or name still opens the list,
			// with those extras set to null.
			bundle.putString("brandId", data.getBrand_id());
			bundle.putString("brandName", data.getBrand_name());
			Intent newIntent = new Intent(activity,
					GoodsListActivity.class);
			newIntent.putExtras(bundle);
			activity.startActivity(newIntent);
		}
	}

}
