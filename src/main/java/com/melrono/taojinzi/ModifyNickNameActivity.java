/*
 * Edits the user's nickname. The field is filled in from "nick_name" in the "UserInfo"
 * preferences. Confirming sends an UpdateUserInfoRequest with the typed name and the stored
 * avatarUrl. The response and error listeners are given this activity, and the response listener
 * also gets the typed name. saveNickName writes that name back under the same key that onCreate
 * reads, then closes the screen.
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

import com.melrono.taojinzi.api.request.UpdateUserInfoRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyNickNameActivity extends BaseActivity {
	private static final int STATUS_OK = 1;
	private static final int STATUS_FAILED = 2;
	private static final String SUCCESS = "success";

	/**
	 * Built in onCreate after setContentView, from the four injected loading views.
	 */
	LoadingIndicator loadingHelper;

	@ViewInject(click = "", id = R.id.title_text)
	private TextView titleText;

	@ViewInject(click = "", id = R.id.nick_name_text)
	private EditText nickNameText;
	
	@ViewInject(click = "", id = R.id.loading_icon)
	private ImageView loadingIcon;

	@ViewInject(click = "", id = R.id.loading_page)
	private LinearLayout loadingPage;

	@ViewInject(click = "", id = R.id.refresh)
	private LinearLayout refreshLayout;

	@ViewInject(click = "", id = R.id.loading)
	private LinearLayout loadingLayout;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ModifyNickNameHandler(this);

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_nick_name);

		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout,
				refreshLayout, this);

		titleText.setText("修改昵称");

		SharedPreferences userInfo = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		// Shows an empty field when no nickname has been stored.
		nickNameText.setText(userInfo.getString("nick_name", ""));
	}
	
	void submitNickName() {
		String nickName = nickNameText.getText().toString();
		// An empty name only shows a toast; no request is built or sent.
		if (CommonUtil.isEmptyString(nickName)) {
			Toast.makeText(ModifyNickNameActivity.this, "昵称不能为空！",
					Toast.LENGTH_SHORT).show();
		} else {

			UpdateUserInfoRequest request = new UpdateUserInfoRequest(
					new ModifyNickNameResponseListener(this, nickName),
					new ModifyNickNameErrorListener(this));
			SharedPreferences userInfo = getSharedPreferences("UserInfo",
					Context.MODE_PRIVATE);
			RequestParam params = request.getRequestParam();
			Map<String, String> map = new HashMap<String, String>();
			map.put("nick_name", nickName);
			// The stored avatarUrl, or "" if none is stored, is sent unchanged with the new name.
			map.put("avatarUrl", userInfo.getString("avatarUrl", ""));
			params.setParameter(map);
			// The loading view is shown before the request is queued.
			loadingHelper.startLoading();
			addRequest(request, true);
		}
	}
	
	/**
	 * Uses the same "nick_name" key that onCreate reads, so reopening this screen shows the saved
	 * name.
	 */
	final void saveNickName(String nickName) {
		Editor userInfoEditor = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE).edit();
		userInfoEditor.putString("nick_name",
				nickName);
		// commit writes synchronously before the activity finishes.
		userInfoEditor.commit();

		ModifyNickNameActivity.this.finish();
	}

	/**
	 * Dispatches the back button (pre) and the confirm button; other views are ignored.
	 */
	public void click(View v) {
		if (v.getId() == R.id.pre) {
			ModifyNickNameActivity.this.finish();
		} else if (v.getId() == R.id.confirm) {
			submitNickName();
		}
	}

}
