/*
 * Resets a forgotten password on one screen in two steps: the user enters a phone number and asks
 * for an SMS code, submits that code, then enters a new password for the confirm-submit button.
 * Each stage builds a parameter map into a request's RequestParam and queues it, and the outcome
 * is handled by listener objects built with this activity. The fields phone and smsCode carry the
 * number and code from the early clicks to submitNewPassword. step is set by showStep and lowered
 * by back navigation, and it decides which layout is visible. An SMS receiver is registered only
 * between onResume and onPause.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.VerifyBuyerCodeRequest;
import com.melrono.taojinzi.api.request.BuyerPwdRecoveryRequest;
import com.melrono.taojinzi.api.request.ValidateUserExistsRequest;
import com.melrono.taojinzi.api.request.GetMobileCheckCodeRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.receiver.SmsReceiver;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 账号找回密码Activity
 */
public class UserGetPasswordActivity extends BaseActivity {
	/** 输入手机号 */
	private static final int STEP_ONE = 1;
	/** 输入新密码 */
	private static final int STEP_TWO = 2;
	private int defaultStep = 0;
	/** 当前步骤 */
	private int step = STEP_ONE;
	
	/** 输入手机页面中手机号输入框 */
	@ViewInject(id = R.id.phone_text, click = "onClick")
	private EditText phoneEdit;
	/** 输入手机页面视图 */
	@ViewInject(id = R.id.step_one_layout, click = "onClick")
	private LinearLayout stepOneLayout;
	/** 发送验证码按钮 */
	@ViewInject(id = R.id.get_code, click = "onClick")
	Button getCodeButton;
	/** 发送验证码按钮不可点击倒计时 */
	SmsCountDownTimer countDownTimer;
	/** 重新设置密码页面 */
	@ViewInject(id = R.id.step_two_layout, click = "onClick")
	private LinearLayout stepTwoLayout;
	/** 顶部标题 */
	@ViewInject(id = R.id.title_text, click = "onClick")
	private TextView titleText;
	/** 下一步按钮 */
	@ViewInject(id = R.id.next, click = "onClick")
	private TextView nextText;
	/** 返回按钮 */
	@ViewInject(id = R.id.pre, click = "onClick")
	private LinearLayout preLayout;
	/** 输入新密码输入框 */
	@ViewInject(id = R.id.pwd, click = "onClick")
	private EditText passwordEdit;
	/** 输入验证码框 */
	@ViewInject(id = R.id.input_code, click = "onClick")
	EditText codeEdit;
	/** 手机号码 */
	String phone;
	/** 提交按钮 */
	@ViewInject(id = R.id.submit, click = "onClick")
	private Button submitButton;
	
	/** 第一步提交按钮 */
	@ViewInject(id = R.id.step_one_btn, click = "onClick")
	private Button stepOneButton;
	
	/** loading 相关 */
	LoadingIndicator loadingHelper;
	/**
	 * Passed with the three views below to LoadingIndicator in onCreate.
	 */
	@ViewInject(id = R.id.loading_icon, click = "onClick")
	private ImageView loadingIcon;
	@ViewInject(id = R.id.loading_page, click = "onClick")
	private LinearLayout loadingPage;
	@ViewInject(id = R.id.refresh, click = "onClick")
	private LinearLayout refreshLayout;
	@ViewInject(id = R.id.loading, click = "onClick")
	private LinearLayout loadingLayout;
	
	private static final String USER_EXIST = "userexist";
	
	/**
	 * Captured from the code box when the step-one button is pressed and sent again with the new
	 * password; until that button is pressed it stays null, so the submit path, which reads its
	 * length, expects that click first.
	 */
	private String smsCode;
	
	/**
	 * Trimmed text of the new-password box, taken on submit; it is kept in plain form and only
	 * encrypted when put into the request map.
	 */
	private String password;
	public static final String TAG = "UserGetPasswordActivity";
	
	/**
	 * 接收短信
	 */
	private SmsReceiver smsReceiver;
	
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_getback_password);
		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		titleText.setText("找回密码");
		submitButton.setText("确认提交");
		// Passes false so the phone-number layout simply appears and the new-password layout
		// starts hidden.
		showStep(STEP_ONE, false);
	}
	
	/**
	 * 显示步骤
	 * @param step
	 *            目标步骤
	 */
	void showStep(int step, boolean animation) {
		// For step one, that layout slides in from the left while step two slides out to the
		// right, the reverse of moving forward.
		AnimationSet animationIn = (AnimationSet) AnimationUtils.loadAnimation(this,
		        R.anim.slide_in_from_left);
		AnimationSet animationEnter = (AnimationSet) AnimationUtils.loadAnimation(this,
		        R.anim.slide_in_from_right);
		AnimationSet animationOut = (AnimationSet) AnimationUtils.loadAnimation(this,
		        R.anim.slide_out_to_left);
		AnimationSet animationQuit = (AnimationSet) AnimationUtils.loadAnimation(this,
		        R.anim.slide_out_to_right);
		// Stored before branching, so a value that is neither STEP_ONE nor STEP_TWO, such as 0
		// after backing out, is recorded but leaves both layouts unchanged.
		this.step = step;

		if (this.step == STEP_ONE) {
			// Only the return to step one honours the flag; onCreate passes false so the first
			// display is static.
			if (animation) {
				stepOneLayout.startAnimation(animationIn);
				stepTwoLayout.startAnimation(animationQuit);
			}
			stepOneLayout.setVisibility(View.VISIBLE);
			stepTwoLayout.setVisibility(View.GONE);
		} else if (this.step == STEP_TWO) {
			// The forward move always animates, whatever the animation flag says.
			stepOneLayout.startAnimation(animationOut);
			stepTwoLayout.startAnimation(animationEnter);
			stepOneLayout.setVisibility(View.GONE);
			stepTwoLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 请求发送短信验证码
	 */
	public void requestSmsCode() {
		// This request carries only the typed number for the existing-user check; sending the code
		// itself is the separate sendForgetCode request.
		ValidateUserExistsRequest request = new ValidateUserExistsRequest(
				new GetPasswordCodeResponseListener(this),
				new GetPasswordCodeErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map<String, Object> params = new HashMap<String, Object>();
		// The trimmed field text is sent and kept in phone; verifyCode later sends this same value as
		// user_name.
		phone = phoneEdit.getText().toString().trim();
		params.put("mobile", phone);
		param.setParameter(params);
		addRequest(request, true);
	}
	
	/**
	 * 发送验证码请求，返回验证码
	 * @param mobile
	 */
	public void sendForgetCode(String mobile) {
		GetMobileCheckCodeRequest request = new GetMobileCheckCodeRequest(
				new GetPasswordSendCodeResponseListener(this),
				new GetPasswordSendCodeErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		// The number goes out with 'funtype' set to 'forget', and the session id from CommonUtils
		// is attached, which the existence check does not do.
		params.put("funtype", "forget");
		param.setSessionId(CommonUtils.getSessionId(this));
		param.setParameter(params);
		addRequest(request, true);
	}
	
	/**
	 * 提交验证码接口
	 * @param code
	 *            验证码
	 */
	public void verifyCode(String code) {
		VerifyBuyerCodeRequest request = new VerifyBuyerCodeRequest(
				new GetPasswordNextResponseListener(this),
				new GetPasswordNextErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map<String, Object> params = new HashMap<String, Object>();
		// Uses the phone re-read by the step-one click without re-validation; the same number and
		// code are sent again by submitNewPassword.
		params.put("user_name", phone);
		params.put("code", code);
		param.setSessionId(CommonUtils.getSessionId(this));
		param.setParameter(params);
		// Unlike the other three requests, this one bypasses addRequest and goes straight onto the
		// application's request queue.
		TJZApplication.getInstance().getRequestQueue().add(request);
	}
	
	/**
	 * 提交新密码请求方法
	 */
	private void submitNewPassword() {
		BuyerPwdRecoveryRequest request = new BuyerPwdRecoveryRequest(
				new GetPasswordResetResponseListener(this),
				new GetPasswordResetErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_name", phone);
		// The new password goes through CommonUtils.encryptPassword, the same call the login
		// screen applies before sending 'pwd'.
		params.put("new_pwd", CommonUtils.encryptPassword(password));
		params.put("code", smsCode);
		params.put("token", "");
		params.put("ios_regeister_id", "");
		// When no push channel id is stored, both push fields are sent as the string '1';
		// otherwise the stored user and channel ids are sent.
		if (CommonUtils.getPushChannelId(this) != null) {
			params.put("android_user_id", CommonUtils.getPushUserId(this));
			params.put("android_channel_id", CommonUtils.getPushChannelId(this));
		} else {
			params.put("android_user_id", "1");
			params.put("android_channel_id", "1");
		}
		param.setParameter(params);
		addRequest(request, true);
	}
	
	/**
	 * 密码修改成功执行的方法
	 * @param response
	 */
	void onPasswordResetSuccess(APIResponse<Object> response) {
		SharedPreferences preferences = getSharedPreferences("UserInfo",
		        MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Saving the number as user_name lets the login screen prefill its user-name box from the
		// same UserInfo preferences.
		editor.putString("user_name", phone);
		// commit writes synchronously, so the value is stored before the activity finishes.
		editor.commit();
		finish();
		Toast.makeText(this, "密码设置成功！", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Drives the get-code button label: each tick rewrites it with the whole seconds left, and
	 * when time runs out the button is enabled again with a retry label and background.
	 */
	@SuppressLint("NewApi")
	class SmsCountDownTimer extends CountDownTimer {
		
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			getCodeButton.setEnabled(true);
			getCodeButton.setBackgroundResource(R.drawable.bg_exchange_button_press);
			getCodeButton.setText("重新获取");
			countDownTimer.cancel();
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the remaining time, so 59,500 ms left shows as 59 seconds.
			getCodeButton.setText(millisUntilFinished / 1000
			        + "s后重新获取");
		}
	}
	
	/**
	 * Every view injected in this class names onClick as its click handler; ids without a branch
	 * below do nothing.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			// Submit re-reads and re-checks the phone, then requires a trimmed password of 6 to 18
			// characters (for example 'abc12', length 5, is rejected) and a non-empty code
			// captured by the step-one button.
			password = passwordEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			if (phone != null && phone.length() > 0) {
				if (!CommonUtils.isMobileNumber(phone)) {
					Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (password.length() < 6 || password.length() > 18) {
					Toast.makeText(this, "密码长度不能小于6位或者大于18位！", Toast.LENGTH_SHORT)
					        .show();
					return;
				}
				
				if (smsCode.length() > 0) {
					submitNewPassword();
				} else {
					Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			
		} else if (v.getId() == R.id.pre) {
			// Back arrow: from STEP_ONE this drops to 0, cancels any running countdown and
			// finishes; showStep is still called with 0, which only records the step.
			step--;
			if (step <= 0) {
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				finish();
			}
			showStep(step, true);
		} else if (v.getId() == R.id.get_code) {
			phone = phoneEdit.getText().toString().trim();
			// The number must be non-empty and pass CommonUtils.isMobileNumber before the
			// existence check is sent; otherwise a toast explains why and nothing is sent.
			if (phone != null && phone.length() > 0) {
				if (!CommonUtils.isMobileNumber(phone)) {
					Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
					return;
				} else {
					requestSmsCode();
				}
			} else {
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				return;
				
			}
		} else if (v.getId() == R.id.step_one_btn) {
			// Step-one button: the code is sent with no local checks, and the trimmed code is kept
			// in smsCode for the final submit.
			phone = phoneEdit.getText().toString().trim();
			smsCode = codeEdit.getText().toString().trim();
			verifyCode(smsCode);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A fresh receiver is made on every resume, so the one registered here is the one onPause
		// unregisters.
		smsReceiver = new SmsReceiver();
		smsReceiver.setSmsListener(new GetPasswordSmsListener(this));
		// Listens for the platform's incoming-SMS broadcast and hands messages to the listener
		// built with this activity while the screen is in front.
		registerReceiver(smsReceiver, new IntentFilter(
		        "android.provider.Telephony.SMS_RECEIVED"));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the receiver from the matching onResume, keeping the register and unregister
		// calls paired.
		unregisterReceiver(smsReceiver);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Hardware back mirrors the back arrow but calls showStep only while a step remains,
			// and it always consumes the key so the default back handling never runs.
			step--;
			if (step <= 0) {
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				finish();
			} else {
				showStep(step, true);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Field initializer, so the GetPasswordHandler is built with this activity when the object is
	 * constructed, before onCreate.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new GetPasswordHandler(
	        this);
	
}
