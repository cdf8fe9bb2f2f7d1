/*
 * Acts on the avatar source choice after closing the dialog. Choice 0 starts an image pick from
 * the gallery with request code 0, and choice 1 starts a camera capture with request code 1. Any
 * other value only closes the dialog.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.provider.MediaStore;

import com.melrono.taojinzi.widgets.dialog.ChoiceCallback;

/**
 * 修改头像-头像来源对话框监听器
 *
 */
class AvatarSourceDialogListener extends ChoiceCallback {

	AvatarSourceDialogListener(UserInformationActivity activity) {
		this.activity = activity;
	}

	final UserInformationActivity activity;

	@Override
	public void onChoice(int which) {
		activity.avatarDialog.cancel();
		
		if (which == 0) {
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
			intentFromGallery.setType("image/*");
			activity.startActivityForResult(intentFromGallery,
					0);
		} else if (which == 1) {
			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// The capture is given the temp image URI as its output only when external storage is
			// present; otherwise no output location is passed.
			if (activity.hasExternalStorage())
				imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.tempImageUri());

			activity.startActivityForResult(imageCaptureIntent,
					1);
		}
	}

}
