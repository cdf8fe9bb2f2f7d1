/*
 * Opens GoodsDetailActivity for the second item of a pair, the one at position + 1 in
 * MallActivity's goods adapter, with discount set to false.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;

class HotHeadRightClickListener implements android.view.View.OnClickListener {

    final MallActivity.GoodsAdapter outer;

    final int position;

    HotHeadRightClickListener(final MallActivity.GoodsAdapter outer, final int position) {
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
        // Ignores the tap when the pair has no second item. Example: with 5 items and position 4,
        // 5 >= 6 fails and nothing opens.
        if (outer.itemData.size() >= position + 2) {
            final Intent intent = new Intent(outer.activity, GoodsDetailActivity.class);
            intent.putExtra("discount", false);
            intent.putExtra("goods_id",
                    outer.itemData.get(position + 1).get("goods_id")
                            .toString());
            outer.activity.startActivity(intent);
        }
    }
}
