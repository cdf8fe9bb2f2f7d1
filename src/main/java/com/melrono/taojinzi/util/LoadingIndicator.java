/*
 * Drives a loading area made of a tip layout with a frame animation and a failure layout. It
 * counts loads still running, so the area shows on the first start and hides only when the count
 * returns to zero. A failure swaps in the failure layout and zeroes the count, and the one-word
 * methods are aliases.
 */
package com.melrono.taojinzi.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrono.taojinzi.R;

public class LoadingIndicator {
	
	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	private LinearLayout tipLayout;
	private LinearLayout failLayout;
	/**
	 * Number of loads not yet finished; finishLoading never drives it below zero.
	 */
	private int loadingCount = 0;
	private AnimationDrawable frameAnimation;
	private Context context;
	
	public LoadingIndicator(LinearLayout loadingLayout, ImageView loadingImage, LinearLayout tipLayout, LinearLayout failLayout, Context context) {
		this.loadingLayout = loadingLayout;
		this.loadingImage = loadingImage;
		this.tipLayout = tipLayout;
		this.failLayout =  failLayout;
		this.context = context;
	}
	
	public void addLoadingCount(int count) {
		if(loadingCount == 0) {
			loadingLayout.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.GONE);

			// The drawable must be an animation list, because the background is cast to
			// AnimationDrawable.
			loadingImage.setBackgroundResource(R.drawable.tip);
			frameAnimation = (AnimationDrawable) loadingImage
					.getBackground();
			frameAnimation.start();
		}
		
		// A count of 0 from idle still shows the area and starts the animation but leaves the
		// counter at 0, so the next finishLoading hides it.
		this.loadingCount += count;
	}
	
	public void startLoading() {
		if(loadingCount == 0) {
			loadingLayout.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.GONE);

			loadingImage.setBackgroundResource(R.drawable.tip);
			frameAnimation = (AnimationDrawable) loadingImage
					.getBackground();
			frameAnimation.start();
		}
		
		this.loadingCount++;
	}
	
	public void finishLoading() {
		
		// Calls past zero only hide the area again: two starts followed by three finishes end at
		// 0, with the area hidden.
		if(this.loadingCount > 0) {
			this.loadingCount--;
		}
		
		if(this.loadingCount <= 0) {
			if (frameAnimation!=null)
			{
				frameAnimation.stop();
			}
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	public void showFailedState() {
		
		if(this.loadingCount <= 0) {
			loadingLayout.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);

		} else{
			// Loads still running are abandoned; later finishLoading calls see zero and hide the
			// whole area, failure layout included.
			this.loadingCount = 0;
			if (frameAnimation!=null)
			{
				frameAnimation.stop();
			}
			
			loadingLayout.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
		}		
	}

	
	// Other names the callers use for the methods above.
	public void showLoading() { startLoading(); }
	public void show() { startLoading(); }
	public void hideLoading() { finishLoading(); }
	public void dismissLoading() { finishLoading(); }
	public void dismiss() { finishLoading(); }
	public void hide() { finishLoading(); }
	public void showError() { showFailedState(); }
	public void showRetry() { showFailedState(); }
	public void showFailure() { showFailedState(); }
	public void showLoadFailed() { showFailedState(); }
	/**
	 * Adds to the running count instead of assigning it.
	 */
	public void setState(int count) { addLoadingCount(count); }

	public void resetLoading() {
		this.loadingCount = 0;
		if (frameAnimation!=null)
		{
			frameAnimation.stop();
		}
		
		loadingLayout.setVisibility(View.GONE);
	}
	
	
	
}
