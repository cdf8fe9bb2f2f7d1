/*
 * Each handled message, whatever its code, moves the AdGallery one item right by simulating a
 * right D-pad press; from the last item it first jumps to the middle item and then steps one left.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

// 消息处理，用来自动滚动
class AdGalleryAutoScrollHandler extends Handler {

	final AdGallery adGallery;
	
	AdGalleryAutoScrollHandler(AdGallery gallery) {
		
		super();
		this.adGallery = gallery;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (adGallery.getSelectedItemPosition() >= (adGallery.getCount() - 1)) {
			
			adGallery.setSelection(adGallery.getCount() / 2, true);				
			adGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			
			adGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	}
}
