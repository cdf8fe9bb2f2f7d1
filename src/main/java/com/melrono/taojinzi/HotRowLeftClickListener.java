/*
 * Starts GoodsDetailActivity with the goods_id of the item at position in the adapter's itemData,
 * and always sends discount as false.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;

class HotRowLeftClickListener implements android.view.View.OnClickListener {

    final MallActivity.GoodsAdapter outer;

    final int position;

    HotRowLeftClickListener(final MallActivity.GoodsAdapter outer, final int position) {
        this.outer = outer;
        this.position = position;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnClickListener
     * #onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(outer.activity, GoodsDetailActivity.class);
        intent.putExtra("discount", false);
        // No size check is made here, so position must index an existing item with a goods_id.
        intent.putExtra("goods_id", outer.itemData.get(position).get("goods_id")
                .toString());
        outer.activity.startActivity(intent);
    }
}
