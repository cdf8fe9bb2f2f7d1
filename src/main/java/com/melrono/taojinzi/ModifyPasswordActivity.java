/*
 * Changes the login password. click checks that the new password is 6 to 18 characters long and
 * that both new entries match. submitPasswordChange then sends a PwdRecoveryRequest with the
 * stored user_name, the old and new passwords, the session token and the push ids. The response
 * and error listeners are given this activity. onPasswordChanged shows a toast, stores the encoded
 * new password in the "UserInfo" preferences and closes the screen.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.request.PwdRecoveryRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyPasswordActivity extends BaseActivity {
	private static final int STATUS_OK = 1;
	private static final int STATUS_FAILED = 2;

	LoadingIndicator loadingHelper;

	@ViewInject(click = "", id = R.id.title_text)
	private TextView titleText;

	/**
	 * Only getText is used on it, which TextView supplies.
	 */
	@ViewInject(click = "", id = R.id.old_pwd)
	private TextView oldPwdText;

	@ViewInject(click = "", id = R.id.new_pwd)
	private EditText newPwdText;

	@ViewInject(click = "", id = R.id.re_new_pwd)
	private EditText reNewPwdText;
	
	@ViewInject(click = "", id = R.id.loading_icon)
	private ImageView loadingIcon;

	@ViewInject(click = "", id = R.id.loading_page)
	private LinearLayout loadingPage;

	@ViewInject(click = "", id = R.id.refresh)
	private LinearLayout refreshLayout;

	@ViewInject(click = "", id = R.id.loading)
	private LinearLayout loadingLayout;

	@SuppressLint("HandlerLeak")
	Handler handler = new ModifyPasswordHandler(this);

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password);

		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon,
				loadingLayout, refreshLayout, this);

		titleText.setText("修改密码");

	}

	@SuppressLint("NewApi")
	public void click(View v) {
		if (v.getId() == R.id.pre) {
			ModifyPasswordActivity.this.finish();
		} else if (v.getId() == R.id.confirm) {
			String oldPwd = oldPwdText.getText().toString();
			String newPwd = newPwdText.getText().toString();
			String reNewPwd = reNewPwdText.getText().toString();
			SharedPreferences userInfoPreference = getSharedPreferences(
					"UserInfo", Context.MODE_PRIVATE);
			// The bounds are inclusive: lengths 6 and 18 pass, and 5 or 19 are refused. The old
			// password is not checked here.
			if (newPwd.length() < 6 || newPwd.length() > 18) {
				Toast.makeText(ModifyPasswordActivity.this,
						"密码长度不能小于6位或者大于18位，请重新输入！",
						Toast.LENGTH_SHORT).show();
			} else if (!newPwd.equals(reNewPwd)) {
				Toast.makeText(ModifyPasswordActivity.this,
						"两次输入的密码不同，请重新输入！", Toast.LENGTH_SHORT)
						.show();
			} else {

				submitPasswordChange();
			}
		}
	}

	public void submitPasswordChange() {
		PwdRecoveryRequest request = new PwdRecoveryRequest(
				new ModifyPasswordResponseListener(this),
				new ModifyPasswordErrorListener(this));
		SharedPreferences userInfo = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		RequestParam params = request.getRequestParam();
		Map<String, String> map = new HashMap<String, String>();
		// The stored user name, or an empty string if none is saved.
		map.put("user_name", "" + userInfo.getString("user_name", ""));
		
		
		map.put("old_pwd", CommonUtils.getString(oldPwdText.getText().toString()));
		// The repeat field is sent as the new password; click has already made sure it equals the
		// first entry.
		map.put("new_pwd", CommonUtils.getString(reNewPwdText.getText().toString()));
		map.put("token", CommonUtils.getToken(this));
		// Only the channel id decides the branch. When it is null, both push fields are sent as
		// "1", so the keys are always present.
		if (CommonUtils.getPushChannelId(this) != null) {
			map.put("android_user_id", CommonUtils.getPushUserId(this));
			map.put("android_channel_id", CommonUtils.getPushChannelId(this));
		}else{
			map.put("android_user_id", "1");
			map.put("android_channel_id", "1");
		}

		params.setParameter(map);
		addRequest(request, true);
	}
	
	final void onPasswordChanged(APIResponse<Object> response) {
		Toast.makeText(ModifyPasswordActivity.this,
				"密码修改成功！", Toast.LENGTH_SHORT).show();
		Editor editor = getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
				.edit();
		// The password is stored through CommonUtils.encodePassword. It is read from the repeat
		// field when the response arrives, so it reflects that field's content at that moment.
		editor.putString("password", CommonUtils.encodePassword(CommonUtils.getString(
				reNewPwdText.getText().toString())));
		// commit writes synchronously before the screen closes.
		editor.commit();
		ModifyPasswordActivity.this.finish();
	}

}
