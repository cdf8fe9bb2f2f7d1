/*
 * Handles the answer to the update prompt by closing the prompt first. Choice 0 opens the progress
 * dialog, which also starts the download; any other choice reports a cancel.
 */
package com.melrono.taojinzi.update;

import com.melrono.taojinzi.widgets.dialog.ChoiceCallback;

class UpdateChoiceListener extends ChoiceCallback {
	final UpdateManager manager;

	UpdateChoiceListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onChoice(int choice) {
		manager.choiceDialog.cancel();
		if (choice == 0) {
			manager.showProgressDialog();
			// The listener receives null as its message here, so overrides must not depend on it.
			manager.listener.onUpdate(null);
		} else {
			manager.listener.onCancel();
		}
	}
}
