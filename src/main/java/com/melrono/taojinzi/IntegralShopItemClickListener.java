package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;


class IntegralShopItemClickListener implements View.OnClickListener {
    final IntegralShopActivity.IntegralShopAdapter adapter;
    final int position;

    IntegralShopItemClickListener(IntegralShopActivity.IntegralShopAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // Always opens the detail as a points goods. Position indexes integralShopList at click time, so
        // it must still match the list.
        Intent i = new Intent(this.adapter.activity, GoodsDetailActivity.class);
        i.putExtra("goods_id", this.adapter.activity.integralShopList.get(this.position).getGoods_id());
        i.putExtra("type", GoodsDetailActivity.TYPE_INTEGRAL);
        this.adapter.activity.startActivity(i);
    }
}
