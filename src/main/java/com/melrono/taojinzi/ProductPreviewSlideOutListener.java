/*
 * Animation listener for ProductPreviewActivity's sku area. When the slide-out ends, the area is
 * laid out again at the parent's bottom, 350dp tall, and skuBackground is hidden with its
 * animation cleared. The start and repeat callbacks do nothing.
 */
package com.melrono.taojinzi;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.melrono.taojinzi.account.CommonUtils;

class ProductPreviewSlideOutListener implements Animation.AnimationListener {
    final ProductPreviewActivity activity;

    ProductPreviewSlideOutListener(ProductPreviewActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				CommonUtils.dpToPx(activity, 350));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The bottom margin is minus the area's own height, so its top edge lands on the parent's
		// bottom edge and the area sits just below view until ProductPreviewSlideInListener resets
		// it.
		params.setMargins(0, 0, 0, 0 - CommonUtils.dpToPx(activity, 350));
		activity.skuArea.setLayoutParams(params);
		activity.skuBackground.setVisibility(View.GONE);
		activity.skuBackground.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
