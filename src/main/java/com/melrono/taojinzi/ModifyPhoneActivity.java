/*
 * Changes the user's mobile number in steps. requestVerifyCode asks for a code for the new number
 * with GetUserCheckCodeRequest. verifyCode checks the typed code with VerifyUserCodeRequest.
 * changePhone sends UpdateMobileRequest for a given number, but only after the typed old number
 * matches the stored "phone". Each request has its own response and error listener, each given
 * this activity. After a code is sent, CodeCountDownTimer locks the get-code button for 60
 * seconds, and onDestroy cancels that timer.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.request.GetUserCheckCodeRequest;
import com.melrono.taojinzi.api.request.VerifyUserCodeRequest;
import com.melrono.taojinzi.api.request.UpdateMobileRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyPhoneActivity extends BaseActivity {
	private static final int STATUS_OK = 1;
	private static final int STATUS_FAILED = 2;

	/**
	 * Built in onCreate from the four injected loading views and started before each request.
	 */
	LoadingIndicator loadingHelper;

	@ViewInject(click = "", id = R.id.old_phone)
	private EditText oldPhoneText;

	@ViewInject(click = "", id = R.id.new_phone)
	EditText newPhoneText;

	@ViewInject(click = "", id = R.id.code)
	private EditText codeText;

	@ViewInject(click = "", id = R.id.get_code)
	private Button getCodeButton;

	@ViewInject(click = "", id = R.id.title_text)
	private TextView titleText;

	@ViewInject(click = "", id = R.id.loading_icon)
	private ImageView loadingIcon;

	@ViewInject(click = "", id = R.id.loading_page)
	private LinearLayout loadingPage;

	@ViewInject(click = "", id = R.id.refresh)
	private LinearLayout refreshLayout;

	@ViewInject(click = "", id = R.id.loading)
	private LinearLayout loadingLayout;

	/**
	 * A new timer is created for each get-code click that passes the number check.
	 */
	private CodeCountDownTimer codeTimer;

	// The number the last verification code was sent to.
	String codePhone;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ModifyPhoneHandler(this);

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_phone);

		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon,
				loadingLayout, refreshLayout, this);

		titleText.setText("修改手机");

	}

	public void requestVerifyCode() {
		String phone = newPhoneText.getText().toString();
		// An invalid number shows a toast only; no request goes out and codePhone keeps its old
		// value.
		if (!CommonUtils.isValidMobile(phone)) {
			Toast.makeText(this, "新号码格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
		} else {
			GetUserCheckCodeRequest getCodeRequest = new GetUserCheckCodeRequest(
					new ModifyPhoneCodeResponseListener(this),
					new ModifyPhoneCodeErrorListener(this));
			RequestParam params = getCodeRequest.getRequestParam();
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", phone);
			// funtype is always sent as "forget" here.
			map.put("funtype", "forget");
			params.setParameter(map);
			// The session token goes in as the session id, as it does in verifyCode.
			params.setSessionId(CommonUtils.getToken(this));
			// Recorded before the request is queued, so it holds the number even if the request
			// then fails.
			codePhone = phone;

			loadingHelper.startLoading();
			addRequest(getCodeRequest, true);

		}
	}

	public void verifyCode() {
		VerifyUserCodeRequest verifyCodeRequest = new VerifyUserCodeRequest(
				new ModifyPhoneVerifyResponseListener(this),
				new ModifyPhoneVerifyErrorListener(this));
		RequestParam params = verifyCodeRequest.getRequestParam();
		Map<String, String> map = new HashMap<String, String>();
		// Only the typed code is sent; the number is not repeated in this request.
		map.put("code", codeText.getText().toString());
		params.setParameter(map);
		params.setSessionId(CommonUtils.getToken(this));
		loadingHelper.startLoading();
		addRequest(verifyCodeRequest, true);

	}

	public void changePhone(String phone) {
		UpdateMobileRequest request = new UpdateMobileRequest(
				new ModifyPhoneSaveResponseListener(this, phone),
				new ModifyPhoneSaveErrorListener(this));
		SharedPreferences userInfo = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		// The typed old number must equal the stored "phone" exactly. An empty stored value
		// matches only an empty field. On a mismatch, the request is built but never queued.
		if (!userInfo.getString("phone", "")
				.equals(oldPhoneText.getText().toString())) {
			Toast.makeText(this, "旧号码填写不正确，请重新输入！", Toast.LENGTH_SHORT)
					.show();
		} else {
			RequestParam params = request.getRequestParam();
			Map<String, String> map = new HashMap<String, String>();
			// The phone argument is sent, not the current text of the new-number field.
			map.put("mobile", phone);
			params.setParameter(map);
			loadingHelper.startLoading();
			addRequest(request, true);
		}
	}

	@SuppressLint("NewApi")
	public void click(View v) {
		if (v.getId() == R.id.pre) {
			ModifyPhoneActivity.this.finish();
		} else if (v.getId() == R.id.get_code) {
			// requestVerifyCode checks the number and shows its own toast. The check is repeated
			// here so that the button locks only when a request was actually sent.
			requestVerifyCode();
			if (!CommonUtils.isValidMobile(newPhoneText.getText().toString())) {
				return;
			}
			getCodeButton.setEnabled(false);
			getCodeButton.setBackground(getResources().getDrawable(
					R.drawable.bg_unable_button));
			// Runs 60,000 ms with ticks every 1,000 ms; see onTick for how the label is formed.
			codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
			codeTimer.start();
		} else if (v.getId() == R.id.confirm) {
			// Confirm checks only the new number's format and then verifies the code; it does not
			// call changePhone itself.
			if (!CommonUtils.isValidMobile(newPhoneText.getText().toString())) {
				Toast.makeText(this, "新号码输入不正确，请重新输入！", Toast.LENGTH_SHORT)
						.show();
			} else {
				verifyCode();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled so no tick or finish callback touches the button after the screen is
		// destroyed.
		if (codeTimer != null) {
			codeTimer.cancel();
		}
	}

	// Counts down on the "get code" button until another code may be requested.
	class CodeCountDownTimer extends CountDownTimer {

		@SuppressLint("NewApi")
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@SuppressLint("NewApi")
		@Override
		public void onFinish() {
			// Turns the button back on with its normal background and a label asking the user to
			// request again.
			getCodeButton.setEnabled(true);
			getCodeButton.setBackground(getResources().getDrawable(
					R.drawable.bg_login_button));
			getCodeButton.setText("重新获取");
			codeTimer.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds come from integer division; for example 59,400 ms left shows "(59)",
			// and 999 ms shows "(0)".
			getCodeButton.setText("(" + millisUntilFinished / 1000 + ")");
		}
	}

}
