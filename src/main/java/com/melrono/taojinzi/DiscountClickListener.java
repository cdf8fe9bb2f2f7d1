/*
 * Opens DiscountProductActivity for one goods entry in MallActivity's adapter. It copies two
 * values from that entry's params map into the Intent, one of them under the "title" key.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;

import com.melrono.taojinzi.account.CommonUtils;

import java.util.Map;

class DiscountClickListener implements android.view.View.OnClickListener {

    final MallActivity.GoodsAdapter outer;

    final Map params;

    DiscountClickListener(final MallActivity.GoodsAdapter outer, final Map params) {
        this.outer = outer;
        this.params = params;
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
        // The adapter's activity serves as the Context and as the activity that starts the new
        // screen.
        final Intent intent = new Intent(outer.activity, DiscountProductActivity.class);
        // Each value goes through CommonUtils.asString before being stored, rather than being cast
        // directly as in DiscountLinkClickListener.
        intent.putExtra("", CommonUtils.asString(params.get("")));
        intent.putExtra("title", CommonUtils.asString(params.get("title")));
        outer.activity.startActivity(intent);
    }
}
