/*
 * Logs the user in with a user name and password, or starts an authorization request through
 * WxShareHelper. Extras from the calling screen give a key for a target activity and data to pass
 * on. Once CommonUtils reports a logged-in user, onResume opens that target through
 * AppConstants.ACTIVITY_CLASSES and closes this screen. The password is encrypted before it goes
 * into the login request, and the outcome is handled by listener objects built with this activity.
 * The user-name box is prefilled from the UserInfo preferences that the password-reset screen also
 * writes.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.share.WxShareHelper;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.request.UserLoginRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 用户登录Activity
 * 
 * @see BaseActivity
 */
public class UserLoginActivity extends BaseActivity {
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FAILURE = 2;
	
	/** 登录成功后跳转的Activity类名称 */
	String className = "";
	/** 传下一个Activity的数据 */
	String data = null;
	/** 是否从前面的Activity跳转而来 */
	boolean fromPrevious = false;
	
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
	
	/** 注册文本 */
	@ViewInject(id = R.id.register, click = "")
	private TextView registerText;
	/** 返回 */
	@ViewInject(id = R.id.pre, click = "")
	private LinearLayout preLayout;
	/** 标题文本 */
	@ViewInject(id = R.id.title_text, click = "")
	private TextView titleText;
	/** 右侧文本 */
	@ViewInject(id = R.id.right_text, click = "click")
	private TextView rightText;
	/** 用户名编辑框 */
	@ViewInject(id = R.id.user_name, click = "")
	private EditText userNameEdit;
	/** 密码编辑框 */
	@ViewInject(id = R.id.pwd, click = "")
	private EditText passwordEdit;
	/** 找回密码文本 */
	@ViewInject(id = R.id.get_pwd, click = "")
	private TextView getPwdText;
	
	/**
	 * Holds the encrypted password once login runs, not the typed text.
	 */
	String password = "";
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		titleText.setText("登录");
		rightText.setText("注册");
		// Without extras, className stays empty and onResume only finishes after login, without
		// opening another screen.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			className = bundle.getString("className");
			data = bundle.getString("data");
			// 'pre' defaults to false and is passed to the target activity unchanged.
			fromPrevious = bundle.getBoolean("pre", false);
		}
		
		/** 显示上次输入的用户名 */
		SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
		if (preferences != null) {
			// Prefills the last saved user name, which a successful password reset stores under
			// the same key.
			userNameEdit.setText(preferences.getString("user_name", ""));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including returns from the register and password screens, so a
		// user who is now logged in leaves this screen at once.
		if (CommonUtils.isLoggedIn(
				this)) {
			/** 若进入登录之前的activity存在className则跳转到相应的activity */
			if (className != null && className.length() > 0) {
				// className is a key into AppConstants.ACTIVITY_CLASSES, not a class name handed
				// to the system.
				Intent intent = new Intent(this,
						AppConstants.ACTIVITY_CLASSES
								.get(className));
				if (data != null) {
					intent.putExtra("data", data);
				}
				intent.putExtra("pre", fromPrevious);
				startActivity(intent);
			}
			finish();
		}
	}
	
	/**
	 * 登录提交数据
	 */
	public void login(View v) {
		// Null text is treated as missing; the name is not trimmed, so it is sent exactly as
		// typed.
		String userName = userNameEdit.getText() == null ? null
		        : userNameEdit.getText().toString();
		password = passwordEdit.getText() != null ? passwordEdit.getText().toString()
		        : null;
		
		if (userName != null && userName.length() > 0) {
			if (password != null && password.length() > 0) {
				// From here on, password holds the encrypted value, which is what is sent as
				// 'pwd'.
				password = CommonUtils.encryptPassword(password);
				/** 发出登录请求 */
				UserLoginRequest request = new UserLoginRequest(
						new LoginResponseListener(this),
						new LoginErrorListener(this));
				RequestParam param = request.getRequestParam();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("username", userName);
				map.put("pwd", password);
				// Without a stored push channel id, both push fields are sent as '1'.
				if (CommonUtils.getPushChannelId(this) != null) {
					map.put("android_user_id", CommonUtils.getPushUserId(this));
					map.put("android_channel_id", CommonUtils.getPushChannelId(this));
				} else {
					map.put("android_user_id", "1");
					map.put("android_channel_id", "1");
				}
				param.setParameter(map);
				CommonUtil.showLoading(this, "正在登陆中...");
				addRequest(request, true);
			} else {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
		}
		
	}

	public void click(View v) {
		if (v.getId() == R.id.right_text) {
			// The shared static IS_REFRESHING flag is set false before opening registration and
			// true before opening password recovery.
			AppConstants.IS_REFRESHING = false;
			startActivity(new Intent(this, UserRegisterActivity.class));
		} else if (v.getId() == R.id.pre) {
			finish();
		} else if (v.getId() == R.id.get_pwd) {
			AppConstants.IS_REFRESHING = true;
			startActivity(new Intent(this, UserGetPasswordActivity.class));
		} else if (v.getId() == R.id.pre) {
			finish();
		} else if (v.getId() == R.id.weixin_login) {
			// 生成随机数作为授权请求的state
			SecureRandom random = new SecureRandom();
			// state is 0 to 9999, so key = state % 9901 + 100 lies in 100 to 10000; for example,
			// 9950 gives 49 + 100 = 149 and 9900 gives 10000.
			int state = random.nextInt(10000);
			int key = state % 9901 + 100;
			WxShareHelper.sendAuthRequest(this,
					"snsapi_userinfo", "" + key);
			CommonUtil.showLoading(this, "正在登录...");
		}
	}

	/**
	 * Field initializer, so the LoginHandler is built with this activity when the object is
	 * constructed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new LoginHandler(this);

}
