/*
 * Animation callback for sliding GoodsDetailActivity's sku panel out. Once the animation ends, it
 * parks skuArea below the bottom edge with a negative margin equal to its height, hides
 * skuBackground and clears its animation. Start and repeat do nothing.
 */
package com.melrono.taojinzi;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.melrono.taojinzi.account.CommonUtils;

class GoodsDetailSkuSlideOutListener implements Animation.AnimationListener {
    final GoodsDetailActivity activity;

    GoodsDetailSkuSlideOutListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Aligned to the parent bottom, a bottom margin of minus its 350dp height parks it just off
        // screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this.activity, 350));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, 0 - CommonUtils.dip2px(this.activity, 350));
        this.activity.skuArea.setLayoutParams(params);
        // GONE takes the background out of layout, and clearAnimation then drops any animation
        // still attached to it.
        this.activity.skuBackground.setVisibility(View.GONE);
        this.activity.skuBackground.clearAnimation();
    }
}
