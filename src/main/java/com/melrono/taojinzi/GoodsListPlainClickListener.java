/*
 * Click handler for a goods list row that always opens GoodsDetailActivity for the goods at its
 * position. It sends the same extras as GoodsListItemClickListener but has no clickable check.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;


class GoodsListPlainClickListener implements View.OnClickListener {
    final GoodsListActivity.GoodsListAdapter adapter;
    final int position;
    final int type;

    GoodsListPlainClickListener(GoodsListActivity.GoodsListAdapter adapter, int position, int type) {
        this.adapter = adapter;
        this.position = position;
        this.type = type;
    }

    public void onClick(View v) {
        Intent i = new Intent(this.adapter.activity, GoodsDetailActivity.class);
        i.putExtra("goods_id", this.adapter.activity.goodsList.get(this.position).getGoods_id());
        // Only type 2 marks the detail as a discount.
        if (this.type == 2) {
            i.putExtra("discount", true);
        }
        this.adapter.activity.startActivity(i);
    }
}
