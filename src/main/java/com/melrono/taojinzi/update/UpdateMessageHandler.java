/*
 * Performs the download's steps on the handler's thread: what 1 copies the manager's current
 * progress into its progress bar, what 2 starts installing the package, and other values are
 * ignored.
 */
package com.melrono.taojinzi.update;

import android.os.Handler;
import android.os.Message;

class UpdateMessageHandler extends Handler {
	final UpdateManager updateManager;

	UpdateMessageHandler(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // download progress changed
			// The value comes from the manager, not from the message, so a sender must store it in
			// progress before sending what 1.
			updateManager.progressBar.setProgress(updateManager.progress);
			break;
		case 2: // download finished, install
			updateManager.installApk();
			break;
		default:
			break;
		}
	}
}
