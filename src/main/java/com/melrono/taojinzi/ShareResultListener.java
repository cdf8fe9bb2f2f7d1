/*
 * Tencent SDK share callback for DiscoverActivity: a completed share and a failed share each show
 * a short toast, while a cancelled share gives no feedback.
 */
package com.melrono.taojinzi;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareResultListener implements IUiListener {

	final DiscoverActivity activity;
	
	ShareResultListener(DiscoverActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onError(UiError error) {
	    
		Toast.makeText(activity, "分享失败咯!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object response) {
	    
		Toast.makeText(activity, "分享完成咯!", Toast.LENGTH_SHORT).show();
	}
}
