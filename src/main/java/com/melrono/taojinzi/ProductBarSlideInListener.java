/*
 * Animation listener for ProductPreviewActivity's share area. When the slide-in starts, the area
 * is pinned to the parent's bottom at 230dp tall with zero margins, so it lies fully on screen
 * while it animates. The end and repeat callbacks do nothing.
 */
package com.melrono.taojinzi;

import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.melrono.taojinzi.account.CommonUtils;

class ProductBarSlideInListener implements Animation.AnimationListener {
    final ProductPreviewActivity activity;

    ProductBarSlideInListener(ProductPreviewActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				CommonUtils.dpToPx(activity, 230));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// A zero bottom margin undoes the negative margin that ProductBarSlideOutListener leaves
		// on the share area.
		params.setMargins(0, 0, 0, 0);
		activity.shareArea.setLayoutParams(params);
	}
}
