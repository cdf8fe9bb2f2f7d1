/*
 * Opens GoodsListActivity for a second-level category tapped in one group's grid on SortActivity.
 * Each group's grid has its own listener that holds the group index, which selects that group's
 * grid adapter, while the tapped cell selects the SortData. The category id and name travel to the
 * next screen as extras.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melrono.taojinzi.entity.SortEntity;

/**
 * 分类-二级分类点击监听器
 *
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * position is the group index into gridAdapters and stays fixed for this listener.
	 */
	CategoryItemClickListener(SortActivity.CategoryGroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final SortActivity.CategoryGroupAdapter adapter;

	final int position;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int catPosition, long id) {
		// catPosition is the clicked cell inside that group's grid, not an index across all
		// groups.
		SortEntity.SortData sortData = (SortEntity.SortData) adapter.gridAdapters.get(position).getItem(catPosition);

		Bundle bundle = new Bundle();

		// isBrand is false because the id passed below is a category id.
		bundle.putBoolean("isBrand", false);
		bundle.putString("catId", sortData.getCat_id());
		bundle.putString("catName", sortData.getCat_name());

		// The adapter's activity serves as the context for the intent and also starts it.
		Intent intent = new Intent(adapter.activity, GoodsListActivity.class);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
	}

}
