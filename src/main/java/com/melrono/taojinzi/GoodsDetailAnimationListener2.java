package com.melrono.taojinzi;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.melrono.taojinzi.account.CommonUtils;

class GoodsDetailAnimationListener2 implements Animation.AnimationListener {
    final GoodsDetailActivity activity;

    GoodsDetailAnimationListener2(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Width -1 fills the parent. Rule 12 aligns the layout to the parent bottom, and a bottom
        // margin of minus its 350dp height parks it just off screen.
        RelativeLayout.LayoutParams paramlinea3 = new RelativeLayout.LayoutParams(-1, CommonUtils.dip2px(this.activity, 350));
        paramlinea3.addRule(12);
        paramlinea3.setMargins(0, 0, 0, 0 - CommonUtils.dip2px(this.activity, 350));
        this.activity.skuArea.setLayoutParams(paramlinea3);
        this.activity.skuBackground.setVisibility(View.GONE);
        this.activity.skuBackground.clearAnimation();
    }
}
