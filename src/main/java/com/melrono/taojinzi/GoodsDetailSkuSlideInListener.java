/*
 * Animation callback for sliding GoodsDetailActivity's sku panel in. As the animation starts it
 * gives skuArea a 350dp, full-width, bottom-aligned layout, which replaces the negative bottom
 * margin that the slide-out listener leaves, so the panel rests on screen. End and repeat do
 * nothing.
 */
package com.melrono.taojinzi;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.melrono.taojinzi.account.CommonUtils;

class GoodsDetailSkuSlideInListener implements Animation.AnimationListener {

	final GoodsDetailActivity activity;
	
	GoodsDetailSkuSlideInListener(GoodsDetailActivity activity) {
		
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

		// When the animation starts, the bottom panel is fixed to full width and 350 dp high, with
		// no margins, at the parent bottom.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(activity, 350));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, 0);
		activity.skuArea.setLayoutParams(params);
	}
}
