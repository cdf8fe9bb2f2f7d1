/*
 * Handles the cancel button of the download progress dialog: it closes the dialog, raises the
 * manager's downloadCancelled flag, then reports onCancel to the update listener.
 */
package com.melrono.taojinzi.update;

import com.melrono.taojinzi.widgets.dialog.ChoiceCallback;

class CancelDownloadListener extends ChoiceCallback {
	final UpdateManager manager;

	CancelDownloadListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onChoice(int choice) {
		manager.progressDialog.cancel();
		manager.downloadCancelled = true;
		manager.listener.onCancel();
	}
}
