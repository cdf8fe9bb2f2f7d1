/*
 * Lets the user scan a barcode with the camera, then looks up the scanned text as a "mchat_id"
 * with a QueryShopInfoRequest. handleUserInfoResponse saves the returned profile in the "UserInfo"
 * preferences, opens MainActivity and finishes with RESULT_OK. The camera can open only once the
 * preview surface exists. The hasSurface flag, set by the SurfaceHolder callbacks, decides whether
 * onResume opens the camera at once or waits for surfaceCreated. onPause stops the
 * CaptureActivityHandler and closes the camera driver, so every resume opens the camera again and
 * builds a new handler.
 */
package com.melrono.taojinzi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.QueryShopInfoRequest;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MipcaActivityCapture extends BaseActivity implements
		Callback {

	/**
	 * Built in initCamera only after the camera driver opens, and set back to null in onPause, so
	 * getHandler returns null while paused or when the camera failed to open.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it keeps the camera from being opened
	 * twice for the same surface.
	 */
	private boolean hasSurface;
	/**
	 * decodeFormats and characterSet are reset to null on every resume and passed unchanged to the
	 * handler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Worked out again on each resume from the ringer mode.
	 */
	private boolean playBeep;
	/**
	 * Applied to both the left and right channels of the beep player.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		//初始化 CameraManager
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}
	private void requestUserInfo(String content){
		// The scanned text and this activity are handed to the response listener along with the
		// request.
		QueryShopInfoRequest request = new QueryShopInfoRequest(new MipcaCaptureResponseListener(this, content), new MipcaCaptureErrorListener(this));
    	RequestParam params = request.getRequestParam();
    	Map<String, String> map = new HashMap<String, String>();
    	// The whole decoded text is sent as mchat_id, with no parsing or checking.
    	map.put("mchat_id", content);
    	params.setParameter(map);
    	addRequest(request, true);
	}

	// Stores the scanned merchant's profile and opens the main screen.
	void handleUserInfoResponse(APIResponse<Object> response, String mchatId){
		// The id is recorded before the dataset is checked, so it is set even when the response
		// carries no profile.
		AppConstants.CURRENT_MCHAT_ID = mchatId;
		List<BaseEntity> entities = response.dataset;
		
		// Only the first row of the first entity is read. An empty or null dataset, or an empty
		// row list, skips saving but still opens the main screen.
		if(entities != null && entities.size() > 0){
			List<?> userList = entities.get(0).getEntity();
			if(userList.size() > 0){
				// Each row is cast to a map from field name to value.
				Map<String, Object> userInfoMap = (Map<String, Object>)userList.get(0);
				SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				edit.putString("mchat_avatar", CommonUtils.getString(userInfoMap.get("avatar")));
				edit.putString("mchat_name", CommonUtils.getString(userInfoMap.get("mchat_name")));
				edit.putString("mchat_wechat_id", CommonUtils.getString(userInfoMap.get("wechat_id")));
				// mchat_id is stored as a long through CommonUtils.getLong, while the other fields
				// are stored as strings.
				edit.putLong("mchat_id", CommonUtils.getLong(userInfoMap.get("mchat_id")));
				// commit writes synchronously, so the values are saved before MainActivity starts.
				edit.commit();
				
			}
		}
		Intent intent = new Intent(getApplication(), MainActivity.class);
		startActivity(intent);
		setResult(RESULT_OK);
    	finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived the pause, the camera opens now; otherwise this activity
		// registers for surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces are what camera preview needed on old Android versions; newer
			// versions ignore this setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate modes both turn the beep off, but vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Builds the player only once, so a player from an earlier resume is kept.
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The handler is stopped and dropped before the driver closes; initCamera builds a
			// fresh one on the next resume.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();

	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	public void onScanResult(Result result, Bitmap barcode) {
		// Each decoded result resets the inactivity timer, plays the feedback and sends a new
		// lookup request.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		requestUserInfo(result.getText());
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// An IOException or RuntimeException while opening returns quietly, which leaves
			// handler null so no decoding starts.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {

			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Repeated surfaceCreated calls open the camera only once.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing this makes the next onResume wait for a new surface.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private void initBeepSound() {
		// If the ringer is silent on the first resume, the player is only made on a later resume
		// when the ringer is back to normal.
		if (playBeep && mediaPlayer == null) {
			// While this screen shows, the volume keys control the music stream, which is the
			// stream the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				// prepare is synchronous, so a later start() plays at once.
				mediaPlayer.prepare();
			} catch (IOException e) {
				// If loading fails, the player is dropped, and playBeepSoundAndVibrate then skips
				// the sound.
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * A field initializer, so it exists before onCreate and before initBeepSound first uses it.
	 */
	private final OnCompletionListener beepCompletionListener = new MipcaCompletionListener(MipcaActivityCapture.this);

	public void click(View v){
		// Only the back button with id pre is handled; it closes the scanner without a result.
		if(v.getId() == R.id.pre){
			finish();
		}
	}
}
