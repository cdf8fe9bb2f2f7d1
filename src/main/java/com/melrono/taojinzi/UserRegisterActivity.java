/*
 * Walks the user through a multi-step phone registration or, when the launching intent carries any
 * extras, through binding a phone number to the profile passed in those extras. In step 1 the
 * number is checked locally and then sent to the server to see whether it is in use. The success
 * callback requests an SMS code and slides to step 2, where the password, code and optional invite
 * code are submitted. The step field is shared by showStep, the pre button and the back key, so
 * all three must agree on what each step number means. mobile, password and code are captured from
 * the inputs on button clicks and read later by the request builders and the success handler.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.NewRegisterBuyerRequest;
import com.melrono.taojinzi.api.request.ValidateUserExistsRequest;
import com.melrono.taojinzi.api.request.GetMobileCheckCodeRequest;
import com.melrono.taojinzi.api.request.UserLoginRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.entity.parameter.UserLoginParameter;
import com.melrono.taojinzi.receiver.SmsReceiver;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 用户注册 / 绑定手机号
 *
 */
public class UserRegisterActivity extends BaseActivity{
	
	public static final String TAG = UserRegisterActivity.class.getSimpleName();
	
	@ViewInject(id = R.id.pre, click = "onClick")     private LinearLayout preLayout;
	@ViewInject(id = R.id.title_text, click = "onClick")  private TextView titleText;
	@ViewInject(id = R.id.step_one_layout, click = "onClick")   private LinearLayout stepOneLayout;
	@ViewInject(id = R.id.step_one_btn, click = "onClick")   private Button stepOneBtn;
	@ViewInject(id = R.id.mobile, click = "onClick") private EditText mobileInput;
	@ViewInject(id = R.id.valid_code, click = "onClick")    private LinearLayout validCodeLayout;
	@ViewInject(id = R.id.step_two_layout, click = "onClick")   private LinearLayout stepTwoLayout;
	@ViewInject(id = R.id.step_two_btn, click = "onClick")   private Button stepTwoBtn;
	@ViewInject(id = R.id.code, click = "onClick")   EditText codeInput;
	@ViewInject(id = R.id.get_code, click = "onClick")   private Button getCodeBtn;
	@ViewInject(id = R.id.password, click = "onClick")   private EditText passwordInput;
	@ViewInject(id = R.id.invite_code_step2, click = "onClick")  private EditText inviteCodeInput;
	@ViewInject(id = R.id.step_three_layout, click = "onClick")   private LinearLayout stepThreeLayout;
	@ViewInject(id = R.id.step_three_btn, click = "onClick")   private Button stepThreeBtn;
	
	private static final String userExistKey = "userexist"; 
	
	/**
	 * Current screen: 1 is phone entry, 2 is code and password, 3 is the final layout and 4 is a
	 * password-only variant of the step-two layout. Back navigation decrements it, and the page
	 * finishes when it reaches 0.
	 */
	private int step = 1, maxStep = 3;
	
	/**
	 * Created lazily on the first SMS request and reused for later ones; it is cancelled when the
	 * back logic closes the page.
	 */
	private ResendTimer countDownTimer;
	
	/**
	 * Filled from the inputs in onClick; registerUser, bindMobile and onRegisterSuccess read them,
	 * so the step buttons must run before those calls.
	 */
	private String mobile, password, code;
	
	// whether this page is for bind mobile number 
	boolean bindMode = false;
	
	/**
	 * Only showStep(4) leaves this true; every other step resets it. In bind mode it makes the
	 * step-two button submit a binding instead of a registration.
	 */
	private boolean passwordStep = false;
	
	private SmsReceiver smsReceiver;
	
	/**
	 * Profile fields keyed as openid, nickname, sex, province, city, country and headimgurl, read
	 * only in bind mode.
	 */
	Map<String, String> userInfo = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_register);
	    Bundle extras = getIntent().getExtras();
	    // Any extras at all switch the page to bind mode. Both branches open step 1 without
	    // animation.
	    if(extras != null){
	    	userInfo = (Map<String, String>) extras.getSerializable("user_info");
	    	titleText.setText("绑定手机号");
	    	bindMode = true;
	    	showStep(1, false);
	    }else{
	    	titleText.setText("注册用户");
	    	showFirstStep();
	    }
	}
	
	private void showFirstStep(){
		showStep(1, false);
	}
	
	/**
	 * 切换到指定步骤，goBack 为 true 时播放返回动画
	 */
	void showStep(int newStep, boolean goBack){
		AnimationSet slideInLeft = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);
		AnimationSet slideInRight = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
		AnimationSet slideOutLeft = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left);
		AnimationSet slideOutRight = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
		// Resetting passwordStep here means that leaving step 4 by any route returns the step-two
		// button to the normal register submit.
		this.step = newStep;
		this.passwordStep = false;
		if(step == 1){
			if(goBack){
				stepOneLayout.startAnimation(slideInLeft);
				stepTwoLayout.startAnimation(slideOutRight);
			}
			stepOneLayout.setVisibility(View.VISIBLE);
			stepTwoLayout.setVisibility(View.GONE);
			stepThreeLayout.setVisibility(View.GONE);
		}else if(step == 2){
			if(goBack){
				stepTwoLayout.startAnimation(slideInLeft);
				stepThreeLayout.startAnimation(slideOutRight);
			}else{
				stepOneLayout.startAnimation(slideOutLeft);
				stepTwoLayout.startAnimation(slideInRight);
			}
			stepOneLayout.setVisibility(View.GONE);
			stepTwoLayout.setVisibility(View.VISIBLE);
			stepThreeLayout.setVisibility(View.GONE);
			// Step 4 hides the code row, so entering step 2 makes it visible again.
			validCodeLayout.setVisibility(View.VISIBLE);
		}else if(step == 3){
			// Step 3 always plays the forward animation, whatever goBack is.
			stepTwoLayout.startAnimation(slideOutLeft);
			stepThreeLayout.startAnimation(slideInRight);
			stepOneLayout.setVisibility(View.GONE);
			stepTwoLayout.setVisibility(View.GONE);
			stepThreeLayout.setVisibility(View.VISIBLE);
		}else if(step == 4){
			if(goBack){
				stepTwoLayout.startAnimation(slideInLeft);
				stepThreeLayout.startAnimation(slideOutRight);
			}else{
				stepOneLayout.startAnimation(slideOutLeft);
				stepTwoLayout.startAnimation(slideInRight);
			}
			passwordInput.setHint("输入密码");
			stepOneLayout.setVisibility(View.GONE);
			stepTwoLayout.setVisibility(View.VISIBLE);
			stepThreeLayout.setVisibility(View.GONE);
			// Reuses the step-two layout as a password-only form: the code row and invite field
			// are hidden and the hint is changed.
			validCodeLayout.setVisibility(View.GONE);
			inviteCodeInput.setVisibility(View.GONE);
			this.passwordStep = true;
		}
	}
	
	/**
	 * 检测手机号是否被使用
	 */
	public void checkMobile(final String mobile){
		// The number is handed to the success listener so that onMobileChecked can request the SMS
		// for the same number.
		ValidateUserExistsRequest mobileCheckRequest = new ValidateUserExistsRequest(new MobileCheckSuccessListener(UserRegisterActivity.this, mobile), new MobileCheckErrorListener(UserRegisterActivity.this));
		RequestParam param = mobileCheckRequest.getRequestParam();
		Map<String, String> mobileMap = new HashMap<String, String>();
		mobileMap.put("mobile", mobile);
		param.setParameter(mobileMap);
		addRequest(mobileCheckRequest, true);
	}
	
	/**
	 * 检测手机号码完成
	 */
	void onMobileChecked(APIResponse<Object> apiResponse, final String mobile){
		// The response is not inspected here. Sending the code before switching steps means the
		// countdown is already running when step 2 appears.
		requestSmsCode(mobile);
		showStep(2, false);
	}
	
	/**
	 * 发送短信验证码
	 */
	public void requestSmsCode(final String mobile){
		// The button stays disabled until ResendTimer.onFinish re-enables it, which blocks repeat
		// sends during the 60-second window.
		getCodeBtn.setEnabled(false);
		getCodeBtn.setBackgroundResource(R.drawable.bg_unable_button);
		if(countDownTimer == null){
			countDownTimer = new ResendTimer(60000, 1000);
		}else{
			// On a repeat request, onTick(60000) sets the label to "60s后重新获取" at once, and start()
			// then restarts the countdown from the full 60000 ms.
			countDownTimer.onTick(60000);
		}
		countDownTimer.start();
		GetMobileCheckCodeRequest smsRequest = new GetMobileCheckCodeRequest(new SmsSendSuccessListener(UserRegisterActivity.this), new SmsSendErrorListener(UserRegisterActivity.this));
		RequestParam param = smsRequest.getRequestParam();
		Map<String, String> smsMap = new HashMap<String, String>();
		smsMap.put("mobile", mobile);
		smsMap.put("funtype", "reg");
		// The SMS request carries the stored session id along with funtype "reg".
		param.setSessionId(CommonUtils.getSessionId(this));
		param.setParameter(smsMap);
		addRequest(smsRequest, true);
	}
	
	/**
	 * 提交绑定手机号
	 */
	public void bindMobile(String pwd){
		// Binds through the login request: it sends the profile fields with the phone number as
		// username and the encoded password.
		UserLoginRequest bindRequest = new UserLoginRequest(new BindMobileSuccessListener(UserRegisterActivity.this, pwd), new BindMobileErrorListener(UserRegisterActivity.this));
		RequestParam param = bindRequest.getRequestParam();
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("openid", userInfo.get("openid") + "");
		map.put("nick_name", CommonUtils.getString(userInfo.get("nickname")));
		// A sex value parsed as 0 is sent as an empty string, while any other value is sent as its
		// number, for example 1 becomes "1".
		map.put("sex", CommonUtils.asInt(userInfo.get("sex")) == 0 ? "" : CommonUtils.asInt(userInfo.get("sex")) + "");
		map.put("province", CommonUtils.getString(userInfo.get("province")));
		map.put("city", CommonUtils.getString(userInfo.get("city")));
		map.put("country", CommonUtils.getString(userInfo.get("country")));
		map.put("avatar", CommonUtils.getString(userInfo.get("headimgurl")));
		map.put("username", mobile);
		map.put("pwd", CommonUtils.encodePassword(pwd));
		map.put("token", "");
		// Without a push channel id, both push fields fall back to "1".
		if(CommonUtils.getPushChannelId(this) != null){
			map.put("android_user_id", CommonUtils.getPushUserId(this));
			map.put("android_channel_id", CommonUtils.getPushChannelId(this));
		}else{
			map.put("android_user_id", "1");
			map.put("android_channel_id", "1");
		}
		map.put("ios_regeister_id", userInfo.get(""));
		param.setParameter(map);
		CommonUtil.showLoading(this, "正在绑定手机号...");
		addRequest(bindRequest, true);
	}
	
	/**
	 * 提交注册
	 */
	private void registerUser(){
		NewRegisterBuyerRequest registerRequest = new NewRegisterBuyerRequest(new RegisterSuccessListener(UserRegisterActivity.this), new RegisterErrorListener(UserRegisterActivity.this));
		RequestParam param = registerRequest.getRequestParam();
		Map<String, String> map = new HashMap<String, String>();
		// In bind mode the profile is forwarded and API_WECHAT_REGISTER_BUYER is chosen below.
		// Otherwise nick_name is blank and sex is "0". Unlike bindMobile, a sex of 0 is sent here
		// as "0".
		if(this.bindMode){
			map.put("openid", userInfo.get("openid") + "");
			map.put("nick_name", CommonUtils.getString(userInfo.get("nickname")));
			map.put("sex", CommonUtils.asInt(userInfo.get("sex")) + "");
			map.put("province", CommonUtils.getString(userInfo.get("province")));
			map.put("city", CommonUtils.getString(userInfo.get("city")));
			map.put("country", CommonUtils.getString(userInfo.get("country")));
			map.put("avatar", CommonUtils.getString(userInfo.get("headimgurl")));
		}else{
			map.put("nick_name", "");
			map.put("sex", "0");
		}
		map.put("user_name", mobile);
		map.put("pwd", CommonUtils.encodePassword(password));
		map.put("code", code);
		map.put("mchat_id", "");
		map.put("ios_regeister_id", "");
		map.put("token", "");
		
		// A blank invite code is still sent, as an empty string.
		String invCode = inviteCodeInput.getText().toString();
		if(!TextUtils.isEmpty(invCode)){
			map.put("invcode", invCode);
		}else{
			map.put("invcode", "");
		}
		if(CommonUtils.getPushChannelId(this) != null){
			map.put("android_user_id", CommonUtils.getPushUserId(this));
			map.put("android_channel_id", CommonUtils.getPushChannelId(this));
		}else{
			map.put("android_user_id", "1");
			map.put("android_channel_id", "1");
		}
		param.setParameter(map);
		// The endpoint is set through setSns after the parameters. Both endpoints use the same
		// NewRegisterBuyerRequest and listeners.
		if(this.bindMode){
			param.setSns(AppConstants.API_WECHAT_REGISTER_BUYER);
		}else{
			param.setSns(AppConstants.API_NEW_REGISTER_BUYER);
		}
		addRequest(registerRequest, true);
	}
	
	/**
	 * 注册成功
	 */
	void onRegisterSuccess(APIResponse<Object> apiResponse){
		UserLoginParameter register;
		// Converts the response parameter map into a UserLoginParameter, using the type supplied
		// by UserLoginTypeToken.
		register = (UserLoginParameter) CommonUtil.copyObject((Map) apiResponse.getParameter(), new UserLoginTypeToken(this).getType());
		// 本地记录登录信息
		CommonUtils.saveUserLogin(this, register, CommonUtils.encodePassword(password));
		
		//go to main page after register success
		Intent newIntent = new Intent(this, MainActivity.class);
		// Opens MainActivity at page index 3, then clears the pending order and current mchat id
		// globals before finishing this page.
		newIntent.putExtra("pageIndex", 3);
		startActivity(newIntent);
		
		AppConstants.PENDING_ORDER_ID = ""; //clear pending order
		AppConstants.CURRENT_MCHAT_ID = ""; //clear current mchat_id
		
		finish();
	}

	/**
	 * The pre button shares its back logic with onKeyDown: step 4 returns straight to step 1, any
	 * other step goes back one, and reaching 0 cancels the countdown and closes the page. For
	 * example, from step 2 one press shows step 1 with the return animation, and a second press
	 * finishes the page.
	 */
	public void onClick(View v){
		if(v.getId() == R.id.pre){
			if(step == 4){
				step = 1;
			}else{
				step--;
			}
			if(step <= 0){
				if(countDownTimer != null){
					countDownTimer.cancel();
				}
				this.finish();
			}else{
				showStep(step, true);
			}
		}else if(v.getId() == R.id.get_code){
			// Resends the code to the number captured in step 1.
			requestSmsCode(mobile);
		}else if(v.getId() == R.id.step_one_btn){
			mobile = mobileInput.getText().toString().trim();
			// The number is trimmed first, so input made only of spaces counts as empty.
			if(mobile.length() <= 0){
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			}else if(!CommonUtils.isMobile(mobile)){
				Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
			}else{
				checkMobile(mobile);
			}
		}else if(v.getId() == R.id.step_two_btn){
			password = passwordInput.getText().toString().trim();
			// The password-only bind path submits without the length check applied below.
			if(bindMode && passwordStep){
				bindMobile(password);
			}else{
				code = codeInput.getText().toString().trim();
				// Accepts 6 to 18 characters inclusive; "12345" (5 characters) or any 19-character
				// password is rejected before a request is made.
				if(password.length() < 6 || password.length() > 18){
					Toast.makeText(this, "密码长度不能小于6位或者大于18位！", Toast.LENGTH_SHORT).show();
				}else if(code.length() <= 0){
					Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
				}else{
					registerUser();
				}
			}
		}else if(v.getId() == R.id.step_three_btn){
			
		}
	}

	
	/**
	 * Counts down the resend window. onTick shows the whole seconds left, so 45000 ms becomes
	 * "45s后重新获取", and onFinish restores the button.
	 */
	@SuppressLint("NewApi")
	class ResendTimer extends CountDownTimer{
		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeBtn.setEnabled(true);
			getCodeBtn.setBackground(getResources().getDrawable(R.drawable.bg_exchange_button_press));
			getCodeBtn.setText("重新获取");
			countDownTimer.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeBtn.setText(millisUntilFinished/1000 + "s后重新获取");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is made on each resume and removed in onPause. SmsCodeListener receives
		// the incoming SMS broadcasts.
		smsReceiver =new SmsReceiver();
		smsReceiver.setSmsListener(new SmsCodeListener(this));
        registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
	}
	
	/**
	 * Unregisters the receiver created in onResume, so each resume/pause cycle registers and
	 * removes exactly one receiver.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(smsReceiver);
	}

	/**
	 * Returns true for every back press, so the page closes only when step reaches 0. Other keys
	 * go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(step == 4){
				step = 1;
			}else{
				step--;
			}
			if(step <= 0){
				if(countDownTimer != null){
					countDownTimer.cancel();
				}
				this.finish();
			}else{
				showStep(step, true);
			}
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return(handled);
	}

}
