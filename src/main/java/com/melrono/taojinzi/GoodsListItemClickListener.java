/*
 * Click handler for a goods list row. When the row was built as clickable, it opens
 * GoodsDetailActivity for the goods at the row's position.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;


class GoodsListItemClickListener implements View.OnClickListener {
    final GoodsListActivity.GoodsListAdapter adapter;
    final boolean clickable;
    final int position;
    final int type;

    GoodsListItemClickListener(GoodsListActivity.GoodsListAdapter adapter, boolean clickable, int position, int type) {
        this.adapter = adapter;
        this.clickable = clickable;
        this.position = position;
        this.type = type;
    }

    public void onClick(View v) {
        // A row that is not clickable ignores the click.
        if (this.clickable) {
            Intent i = new Intent(this.adapter.activity, GoodsDetailActivity.class);
            // The position indexes goodsList at click time, so the list must still hold that row.
            i.putExtra("goods_id", this.adapter.activity.goodsList.get(this.position).getGoods_id());
            // Type 2 adds the discount extra; every other type sends only goods_id.
            if (this.type == 2) {
                i.putExtra("discount", true);
            }
            this.adapter.activity.startActivity(i);
        }
    }
}
