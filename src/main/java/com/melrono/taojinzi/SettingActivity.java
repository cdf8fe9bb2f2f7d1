/*
 * Settings screen: it shows the app version and offers about, update check, logout, password
 * change, dialing the contact number and clearing the image cache. onCreate reads login_status
 * from the LoginInfo preferences and disables the exit button unless it equals 1. checkUpdate
 * shows a loading dialog and sends a version request, and handleVersionResponse compares the
 * server's version with AppConstants.APP_VERSION to start an update or show a toast. Logout copies
 * mchat_id into AppConstants, wipes both the LoginInfo and UserInfo preferences, then closes the
 * screen.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.entity.QueryAppVersion;
import com.melrono.taojinzi.api.request.AppVersionRequest;
import com.melrono.taojinzi.update.UpdateListener;
import com.melrono.taojinzi.update.UpdateManager;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.webview.MyPreWebViewActivity;
import com.melrono.taojinzi.widgets.dialog.LoadingDialog;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingActivity extends BaseActivity {
	private static final int STATE_LOADING = 1;
	private static final int STATE_READY = 2;
	@ViewInject(id = R.id.exit,click = "")
	private Button exitButton;
	@ViewInject(id = R.id.app_version, click = "")
	private TextView appVersionText;
	@ViewInject(id = R.id.title_text, click = "")
	private TextView titleText;


	
	// loading
	@ViewInject(id = R.id.loading_icon, click = "")
	private ImageView loadingIcon;
	@ViewInject(id = R.id.loading_page, click = "")
	private LinearLayout loadingPage;
	@ViewInject(id = R.id.refresh, click = "")
	private LinearLayout refreshLayout;
	@ViewInject(id = R.id.loading, click = "")
	private LinearLayout loadingLayout;
	LoadingIndicator loadingHelper;
	@ViewInject(id = R.id.contact_tel_num, click = "")
	private TextView contactTelText;
	
	private UpdateManager updateManager;
	
	private FinalBitmap imageLoader;
	LoadingDialog loadingDialog;
	
	/**
	 * login_status values: 1 means logged in, which onCreate checks for, and 0 means logged out,
	 * which exit writes.
	 */
	private int loginStatus = 1;
	private int loggedOutStatus = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new SettingHandler(this);

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		
		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		
		// The shown version must match AppConstants.APP_VERSION, compared in handleVersionResponse.
		appVersionText.setText("v1.2.1");
		titleText.setText("设置");
		imageLoader = FinalBitmap.create(this);
		loadingDialog = new LoadingDialog(this);
		SharedPreferences loginPref = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		// A missing status reads as 0, so on a fresh install the exit button starts disabled.
		int status = loginPref.getInt("login_status", 0);
		
		if (status != loginStatus) {
			exitButton.setClickable(false);
			exitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_unable_button));
		}
	}

	private void checkUpdate() {
		AppVersionRequest appVersionRequest = new AppVersionRequest(
				new VersionSuccessListener(this), new VersionErrorListener(this));
		appVersionRequest.setDeviceType(0);
		
		loadingDialog.show();
		addRequest(appVersionRequest, true);
	}
	
	final void handleVersionResponse(APIResponse<QueryAppVersion> response) {
		// The server version goes through CommonUtils.toStr before it is compared.
		String curVersionCode = CommonUtils.toStr(response.parameter.version);
		// Each part compares as a number, so "1.10.0" counts as newer than "1.2.1".
		if (CommonUtil.isNewerVersion(AppConstants.APP_VERSION, curVersionCode)) {
			// A newer server version hands its download url to UpdateManager; an equal or older
			// one only shows a toast.
			updateManager = new UpdateManager(SettingActivity.this);
			updateManager.checkUpdate(
				response.parameter.downloadurl,
				new UpdateListener()
			);
		} else {
			Toast.makeText(SettingActivity.this, "当前已经是最新版本！", Toast.LENGTH_SHORT).show();
		}
	}

	public void click(View view) {
		if (view.getId() == R.id.pre) {
			finish();
		} else if (view.getId() == R.id.about_us) {
			Intent intent = new Intent();
			intent.setClass(this, MyPreWebViewActivity.class);
			intent.putExtra("title", "关于淘金子商城");
			intent.putExtra("url", AppConstants.ABOUT_URL);
			startActivity(intent);
		} else if (view.getId() == R.id.update) {
			checkUpdate();
		} else if (view.getId() == R.id.exit) {
			SharedPreferences userPref = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			// mchat_id is copied out before UserInfo is cleared below, because afterwards it would
			// read as 0.
			AppConstants.CURRENT_MCHAT_ID = ""+userPref.getLong("mchat_id", 0);
			SharedPreferences loginPref = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor loginPrefEditor = loginPref.edit();
			loginPrefEditor.putInt("login_status", loggedOutStatus);
			loginPrefEditor.putString("token", "");
			// On commit, clear() runs before the puts of the same editor, whatever the call order,
			// so login_status 0 and an empty token are what remain.
			loginPrefEditor.clear();
			loginPrefEditor.commit();
			
			
			SharedPreferences.Editor userPrefEditor = userPref.edit();
			// All of UserInfo is dropped, so the task list's next request sends mchat_id 0.
			userPrefEditor.clear();
			userPrefEditor.commit();
			
			finish();
		} else if(view.getId() == R.id.my_password){
			
			// A logged-in user goes straight to password change; otherwise login opens with
			// className set to ModifyPasswordActivity.
			if(CommonUtils.isLogin(this)){
				startActivity(new Intent(this,ModifyPasswordActivity.class));
			}else{
				Intent i =new Intent(this,UserLoginActivity.class);
				i.putExtra("className", "ModifyPasswordActivity");
				startActivity(i);
			}
			
		} else if (view.getId() == R.id.contact_tel) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// The number is taken from whatever the contact text view shows. ACTION_DIAL only
			// fills in the dialer and does not place the call.
			Uri data = Uri.parse("tel:" + contactTelText.getText().toString());
			intent.setData(data);
			startActivity(intent);
		} else if(view.getId() == R.id.clean_cache){
			loadingDialog.show();
			// The cache is cleared on this thread between show and dismiss, so the dialog is up
			// only while clearCache runs.
			imageLoader.clearCache();
			loadingDialog.dismiss();
			Toast.makeText(this, "缓存已清空！", Toast.LENGTH_SHORT).show();
		}
	}
}
