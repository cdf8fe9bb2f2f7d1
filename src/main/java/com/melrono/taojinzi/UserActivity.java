/*
 * Shows the "我的" account tab. onResume redraws the avatar and nickname from the "UserInfo" shared
 * preferences, depending on CommonUtils.isLoggedIn, and shows or hides the join entry by
 * CommonUtil.isBuyerUser. The four order-status rows are bound to onClick, which opens
 * MyOrderActivity with a status code, or UserLoginActivity when signed out. click routes the other
 * entries the same way, sending signed-out users to login with a "className" extra naming the
 * screen they asked for. login builds an automatic login request from the stored credentials and
 * push identifiers.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.request.UserLoginRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;
import com.melrono.taojinzi.webview.MyPreWebViewActivity;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class UserActivity extends BaseActivity {

	private static final int DEFAULT_TYPE = 1;
	private static final int TYPE_ONE = 1;
	private static final int TYPE_TWO = 2;
	
	LoadingIndicator loadingHelper;
	@ViewInject(id = R.id.pre, click = "")
	private LinearLayout preLayout;
	@ViewInject(id = R.id.head, click = "")
	private ImageView headImage;
	private FinalBitmap bitmapLoader;
	@ViewInject(id = R.id.login_text, click = "")
	private RelativeLayout loginTextLayout;
	@ViewInject(id = R.id.login_button, click = "")
	private LinearLayout loginButtonLayout;
	@ViewInject(id = R.id.nick_name, click = "")
	private TextView nickNameText;
	@ViewInject(id = R.id.title_text, click = "")
	private TextView titleText;
	@ViewInject(id = R.id.loading_icon, click = "")
	private ImageView loadingIcon;
	@ViewInject(id = R.id.loading_page, click = "")
	private LinearLayout loadingPage;
	@ViewInject(id = R.id.refresh, click = "")
	private LinearLayout refreshLayout;
	@ViewInject(id = R.id.loading, click = "")
	private LinearLayout loadingLayout;
	@ViewInject(id = R.id.join, click = "")
	private View joinView;
	@SuppressLint("HandlerLeak")
	private Handler handler = new UserHandler(this);
	/**
	 * click = "onClick" makes afinal route taps on this row to onClick; the injected views with an
	 * empty click get no handler from the injection.
	 */
	@ViewInject(id = R.id.wait_to_pay_layout, click = "onClick")
	private LinearLayout waitToPayLayout;
	@ViewInject(id = R.id.wait_to_delivery_layout, click = "onClick")
	private LinearLayout waitToDeliveryLayout;
	@ViewInject(id = R.id.wait_to_receive_layout, click = "onClick")
	private LinearLayout waitToReceiveLayout;
	@ViewInject(id = R.id.order_complete_layout, click = "onClick")
	private LinearLayout orderCompleteLayout;
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_tab_user);
        
        loadingHelper = new LoadingIndicator(loadingPage, loadingIcon,
    			loadingLayout, refreshLayout, this);
        
        preLayout.setVisibility(View.GONE);
        
        // One FinalBitmap per activity loads avatar URLs into headImage asynchronously.
        bitmapLoader = FinalBitmap.create(this);
        
        titleText.setText("我的");
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Passing null makes refreshUserInfo take the avatar from the saved "avatarUrl" preference
		// rather than from a login response, so each resume shows the stored state.
		refreshUserInfo(null);
		// joinView, the shop-application entry handled in click, is hidden when isBuyerUser is
		// true and shown otherwise, and this is checked again on every resume.
		if(CommonUtil.isBuyerUser(this)) {
			joinView.setVisibility(View.GONE);
		}else{
			joinView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 自动登录
	 */
	private void login() {
		// Credentials come from the private "UserInfo" file; missing keys become empty strings,
		// which are still sent.
		SharedPreferences sp = getSharedPreferences("UserInfo",
				MODE_PRIVATE);
		String userName = sp.getString("user_name", "");
		String password = sp.getString("password", "");
		UserLoginRequest request = new UserLoginRequest(
				new UserAutoLoginResponseListener(this, password),
				new UserAutoLoginErrorListener(this));
		RequestParam requestParam = request.getRequestParam();
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("username", userName);
		requestData.put("pwd", password);
		// Both push fields come from CommonUtils only when a channel id exists; otherwise each is
		// sent as "1", so the request always carries both keys.
		if(CommonUtils.getPushChannelId(this) != null) {
			requestData.put("android_user_id", CommonUtils.getPushUserId(this));
			requestData.put("android_channel_id",CommonUtils.getPushChannelId(this));
		}else{
			requestData.put("android_user_id", "1");
			requestData.put("android_channel_id","1");
		}
		requestParam.setParameter(requestData);
		addRequest(request, true);
	}
	/**
	 * 更新用户信息
	 * @param userInfo
	 */
	@SuppressLint("NewApi")
	public void refreshUserInfo(UserLoginParameter userInfo) {
		// Logged in: the login button gives way to the name area and an avatar is chosen. Logged
		// out: the default head and the login button are shown, and userInfo is ignored.
		if(CommonUtils.isLoggedIn(this)) {
			loginButtonLayout.setVisibility(View.GONE);
			loginTextLayout.setVisibility(View.VISIBLE);
			// With no userInfo, the avatar URL is read from preferences; an empty or absent
			// "avatarUrl" falls back to tjz_default_head.
			if(userInfo == null) {
				SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
				if(sp.getString("avatarUrl", "").length() <= 0) {
					headImage.setImageDrawable(getResources().getDrawable(R.drawable.tjz_default_head));
				}else{
					bitmapLoader.display(headImage, sp.getString("avatarUrl", ""));
				}
			}else{
				// A supplied userInfo takes precedence over the stored URL; a null or empty avatar
				// URL again falls back to the default head.
				if(userInfo.getAvatarUrl() != null && userInfo.getAvatarUrl().length() > 0) {
					bitmapLoader.display(headImage, userInfo.getAvatarUrl());
				}else{
					headImage.setImageDrawable(getResources().getDrawable(R.drawable.tjz_default_head));
				}
				getSharedPreferences("UserInfo", MODE_PRIVATE);
			}
			SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
			loginButtonLayout.setVisibility(View.GONE);
			loginTextLayout.setVisibility(View.VISIBLE);
			// The nickname is always read from preferences, even when userInfo is given; an empty
			// "nick_name" falls back to "user_name", e.g. nick_name "" with user_name "u1001"
			// shows "u1001".
			if(!TextUtils.isEmpty(sp.getString("nick_name", ""))) {
				nickNameText.setText(sp.getString("nick_name", ""));
			} else{
				nickNameText.setText(sp.getString("user_name", ""));
			}
			
		}else{
			headImage.setImageDrawable(getResources().getDrawable(R.drawable.tjz_default_head));
			loginTextLayout.setVisibility(View.GONE);
			loginButtonLayout.setVisibility(View.VISIBLE);
			
		}
	}
	
	public void onClick(View v) {
		Intent intent;
		// The target is chosen before the status code, so when signed out UserLoginActivity gets
		// "className" = "MyOrderActivity" plus the same "data" extra MyOrderActivity would
		// receive.
		if(CommonUtils.isLoggedIn(this)) {
			intent = new Intent(this, MyOrderActivity.class);
		}else{
			intent = new Intent(this, UserLoginActivity.class);
			intent.putExtra("className", "MyOrderActivity");
		}
		// Status codes are strings: pay "1", delivery "2", receive "3", complete "4". Any other
		// view id leaves "data" unset and still starts the intent.
		switch (v.getId()) {
		case R.id.wait_to_pay_layout:
			intent.putExtra("data", "1");
			break;
		case R.id.wait_to_delivery_layout:
			intent.putExtra("data", "2");
			break;
		case R.id.wait_to_receive_layout:
			intent.putExtra("data", "3");
			break;
		case R.id.order_complete_layout:
			intent.putExtra("data", "4");
			break;

		default:
			break;
		}
		startActivity(intent);
	}

	public void click(View v) {
		Intent intent = null;
		// Profile, messages and addresses need an account: when signed out, each opens
		// UserLoginActivity with "className" naming the intended screen. Login and register open
		// directly.
		if(v.getId() == R.id.user_info_area) {
			if(CommonUtils.isLoggedIn(this)) {
				startActivity(new Intent(this, UserInformationActivity.class));
			}else{
				intent = new Intent(this, UserLoginActivity.class);
				intent.putExtra("className", "UserInformationActivity");
				startActivity(intent);
			}
		}else if(v.getId() == R.id.login) {
			startActivity(new Intent(this, UserLoginActivity.class));
		}else if(v.getId() == R.id.join) {
			// Signed in uses the saved "parent_mchat_id" (default 1), signed out uses 1, and a
			// stored 0 also becomes 1, so the URL never carries 0; e.g. saved 0 gives 1, saved 57
			// gives 57.
			long mchatId = 0;
			SharedPreferences sp = getSharedPreferences("UserInfo",MODE_PRIVATE);
			Intent intent2 = new Intent();
			intent2.setClass(this, MyPreWebViewActivity.class);
			intent2.putExtra("title", "申请开店");
			if(CommonUtils.isLoggedIn(this)) {
				mchatId = sp.getLong("parent_mchat_id", 1);
			}else{
				mchatId = 1;
			}
			if(mchatId == 0) {
				mchatId = 1;
			}
			// String.replace substitutes the id for every "#mchat_id#" token in SHOP_APPLY_URL,
			// and the page opens in MyPreWebViewActivity titled "申请开店".
			intent2.putExtra("url", AppConstants.SHOP_APPLY_URL.replace("#mchat_id#", String.valueOf(mchatId)));
			startActivity(intent2);
		}else if(v.getId() == R.id.register) {
			startActivity(new Intent(this, UserRegisterActivity.class));
		}else if(v.getId() == R.id.system_setting) {
			startActivity(new Intent(this, SettingActivity.class));
		}else if(v.getId() == R.id.my_message) {
			if(CommonUtils.isLoggedIn(this)) {
				startActivity(new Intent(this, MessageActivity.class));
			}else{
				intent = new Intent(this, UserLoginActivity.class);
				intent.putExtra("className", "MessageActivity");
				startActivity(intent);
			}
		}else if(v.getId() == R.id.my_address) {
			if(CommonUtils.isLoggedIn(this)) {
				startActivity(new Intent(this, ManageAddressActivity.class));
			}else{
				intent = new Intent(this, UserLoginActivity.class);
				intent.putExtra("className", "ManageAddressActivity");
				startActivity(intent);
			}
		}
	}
}
