/*
 * Shows the user's nickname and avatar from the UserInfo preferences and lets the user replace the
 * avatar. The views reload on every onResume, so changes stored while a screen opened from here
 * was in front show on return. A new image comes from the album or the camera and goes through the
 * platform crop activity, which is asked to write a 400 by 400 JPEG to temp.jpg on external
 * storage. That file is posted to the image server, and the returned address is saved to the
 * account with UpdateUserInfoRequest. PICK_PHOTO, TAKE_PHOTO and CROP_PHOTO serve as request codes
 * that tie each activity result to its stage.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.request.UpdateUserInfoRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.widgets.dialog.MySelectDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 个人设置Activity
 * 
 * @see BaseActivity
 */
public class UserInformationActivity extends BaseActivity {
	/** 图片相关 */
	private static final int PICK_PHOTO = 0;
	private static final int TAKE_PHOTO = 1;
	private static final int CROP_PHOTO = 2;
	
	private static final int	OPTION_ALBUM		= 1;
	private static final int	OPTION_CAMERA		= 2;
	private static final int	OPTION_CANCEL		= 3;
	
	@ViewInject(id = R.id.title_text, click = "")
	private TextView titleText;
	@ViewInject(id = R.id.nick_name, click = "")
	private TextView nickNameText;
	
	/** loading 相关 */
	LoadingIndicator loadingHelper;
	@ViewInject(id = R.id.loading_icon, click = "")
	private ImageView loadingIcon;
	@ViewInject(id = R.id.loading_page, click = "")
	private LinearLayout loadingPage;
	@ViewInject(id = R.id.refresh, click = "")
	private LinearLayout refreshLayout;
	@ViewInject(id = R.id.loading, click = "")
	private LinearLayout loadingLayout;
	
	MySelectDialog avatarDialog;
	FinalBitmap bitmapLoader;
	
	private File tempFile;
	@ViewInject(id = R.id.head_icon,click = "")
	ImageView headIcon;
	private static final String SUCCESS = "success";
	
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_information);
		titleText.setText("个人设置");
		CommonUtils.markInitDone(getApplication(),
		        CommonUtils.KEY_INFO);
		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		// FinalBitmap loads the stored avatar address into headIcon in refreshProfile.
		bitmapLoader = FinalBitmap.create(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate picks up a nickname or avatar address written to
		// UserInfo while another screen was in front.
		refreshProfile();
	}
	
	/**
	 * 更新页面
	 */
	public void refreshProfile() {
		SharedPreferences preferences = getSharedPreferences(
				"UserInfo", MODE_PRIVATE);
		nickNameText.setText(preferences.getString("nick_name", ""));
		// An empty or missing avatarUrl falls back to the bundled default head image, and any
		// other value is handed to FinalBitmap as an address.
		if (preferences.getString("avatarUrl", "").length() <= 0) {
			headIcon.setImageDrawable(getResources().getDrawable(R.drawable.tjz_default_head));
		} else {
			bitmapLoader.display(headIcon, preferences.getString("avatarUrl", ""));
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cancelled or failed results are ignored, so the current avatar stays.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				case PICK_PHOTO:
					if (data != null) {
						// The album result carries the chosen image's URI in the intent, so that
						// URI is cropped directly.
						cropImage(data.getData(), 400, 400);
					}
					break;

				case TAKE_PHOTO:
					Log.i("", "TAKE_PICTURE: data = " + data);
					// The camera image is read from tempImageUri and data is only logged, so the
					// capture has to have been written to that same file.
					cropImage(tempImageUri(), 400, 400);
					break;
				case CROP_PHOTO:
					// The crop asks for return-data false and writes to tempImageUri, so the
					// upload reads that file; data is only checked for null.
					if (data != null) {
						uploadAvatar(tempImageUri());
					}
					break;

				default:
					break;
			}
		}
		
	}
	
	/**
	 * 上传头像到图片服务器
	 * @param uri
	 */
	public void uploadAvatar(Uri uri) {
		AjaxParams params = new AjaxParams();
		try {
			// If the file is missing, the exception is printed and the post still goes out without
			// the Filedata part.
			params.put("Filedata", new File(uri.getPath()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		FinalHttp finalHttp = new FinalHttp();
		// FinalHttp posts asynchronously, and AvatarUploadCallback, built with this activity,
		// receives the server reply.
		finalHttp.post(AppConstants.IMAGE_UPLOAD_URL, params, new AvatarUploadCallback(
		        this));
		
	}
	
	private void cropImage(Uri uri, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// Output goes to the same temp file the camera path reads, so a camera crop reads and
		// overwrites one file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri());
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CROP_PHOTO);
	}
	
	/**
	 * Points at temp.jpg at the root of external storage, the same file createTempFile makes.
	 */
	final Uri tempImageUri() {
		return Uri.parse("file:///"
		        + Environment.getExternalStorageDirectory().getPath()
		        + "/temp.jpg");
	}
	
	private File createTempFile() {
		if (isSdCardMounted()) {
			File file = new File(Environment.getExternalStorageDirectory(),
			        "temp.jpg");
			try {
				// createNewFile returns false if the file already exists and an IOException is
				// swallowed, so the File is returned either way; null means storage is not
				// mounted.
				file.createNewFile();
			} catch (IOException e) {}
			return file;
		}
		return null;
	}
	
	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
		        Environment.MEDIA_MOUNTED);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new UserInfoHandler(
	        this);
	
	/**
	 * 向服务器保存头像地址
	 * @param avatarUrl
	 * 		需要保存的头像地址
	 */
	void saveAvatarUrl(String avatarUrl) {
		
		// Strips brackets, backslashes and double quotes from the raw reply, so ["img\/a.jpg"]
		// becomes img/a.jpg.
		avatarUrl = avatarUrl.replace("[", "").replace("]", "").replace("\\",
		        "").replace("\"", "");
		
		UpdateUserInfoRequest request = new UpdateUserInfoRequest(
				new AvatarSaveResponseListener(this, avatarUrl),
				new AvatarSaveErrorListener(this));
		
		SharedPreferences sp = getSharedPreferences(
				"UserInfo", MODE_PRIVATE);
		
		RequestParam param = request.getRequestParam();
		Map<String, Object> params = new HashMap<String, Object>();
		// The stored nickname is sent along so the update carries both fields.
		params.put("nick_name", sp.getString("nick_name", ""));
		params.put("avatarUrl", avatarUrl);
		param.setParameter(params);
		// The loading view is shown before the request is queued.
		loadingHelper.showLoading();
		addRequest(request, true);
		
	}
	
	/**
	 * Same check as isSdCardMounted.
	 */
	final boolean hasExternalStorage() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Row click handler; the avatar row opens a two-item dialog, album or camera, whose choice
	 * goes to AvatarSourceDialogListener.
	 */
	public void click(View v) {
		if (v.getId() == R.id.pre) {
			finish();
		} else if (v.getId() == R.id.my_nickname) {
			startActivity(new Intent(this, ModifyNickNameActivity.class));
		} else if (v.getId() == R.id.my_address) {
			startActivity(new Intent(this, ManageAddressActivity.class));
		} else if (v.getId() == R.id.my_img) {
			avatarDialog = new MySelectDialog(this, "修改头像",
					R.style.MyDialog,
					new AvatarSourceDialogListener(this));
			String[] items = { "选择相册","选择拍照" };
			Integer[] icons = { R.drawable.closed_icon_p,R.drawable.closed_icon_p };
			avatarDialog.setItems(items, icons);
			avatarDialog.show();
		}
	}
}
