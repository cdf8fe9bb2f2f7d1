/*
 * Passes each message's what value to the manager's progress dialog as the progress amount, so a
 * background download can move the dialog on the handler's thread.
 */
package com.melrono.taojinzi.update;

import android.os.Handler;
import android.os.Message;

class DialogMessageHandler extends Handler {
	final UpdateManager manager;

	DialogMessageHandler(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		manager.progressDialog.updateProgress(msg.what);
	}
}
