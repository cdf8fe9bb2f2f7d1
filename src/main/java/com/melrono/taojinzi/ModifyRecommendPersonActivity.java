/*
 * Shows the user's current referee and lets the user submit a new one. onCreate sends a
 * QueryRefereeRequest right away, with its response and error listeners given this activity.
 * oriPhoneText, oriNickNameText and confirmButton have package access, unlike the input fields.
 * Confirming sends an UpdateRefereeRequest with the new phone, nickname and reason, handled by a
 * second pair of listeners. Both requests show the loading view before they are queued.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrono.taojinzi.api.request.QueryRefereeRequest;
import com.melrono.taojinzi.api.request.UpdateRefereeRequest;
import com.melrono.taojinzi.entity.RequestParam;
import com.melrono.taojinzi.util.LoadingIndicator;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyRecommendPersonActivity extends BaseActivity {
	private static final int STATUS_OK = 1;
	private static final int STATUS_FAILED = 2;
	private static final int STATUS_PENDING = 3;

	/**
	 * Built in onCreate from the injected loading views, before loadRecommendPerson first uses it.
	 */
	LoadingIndicator loadingHelper;

	@ViewInject(click = "", id = R.id.ori_phone)
	TextView oriPhoneText;
	@ViewInject(click = "", id = R.id.ori_nick_name)
	TextView oriNickNameText;
	@ViewInject(click = "", id = R.id.new_phone)
	private EditText newPhoneText;
	@ViewInject(click = "", id = R.id.new_nick_name)
	private EditText newNickNameText;
	@ViewInject(click = "", id = R.id.reason)
	private EditText reasonText;
	@ViewInject(click = "", id = R.id.confirm)
	Button confirmButton;

	@ViewInject(click = "", id = R.id.loading_icon)
	private ImageView loadingIcon;

	@ViewInject(click = "", id = R.id.loading_page)
	private LinearLayout loadingPage;

	@ViewInject(click = "", id = R.id.refresh)
	private LinearLayout refreshLayout;

	@ViewInject(click = "", id = R.id.loading)
	private LinearLayout loadingLayout;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ModifyRecommendPersonHandler(this);

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_recommend_person);

		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon,
				loadingLayout, refreshLayout, this);

		// The query starts only after loadingHelper exists, because loadRecommendPerson calls its
		// startLoading.
		loadRecommendPerson();
	}

	public void loadRecommendPerson() {
		QueryRefereeRequest request = new QueryRefereeRequest(
				new ModifyRecommendPersonResponseListener(this),
				new ModifyRecommendPersonErrorListener(this));
		loadingHelper.startLoading();
		// This request carries no parameters of its own.
		addRequest(request, true);
	}

	public void submitRecommend() {
		// Only the phone must be non-empty, with no format check. Nickname and reason may be empty
		// strings and are sent as they are.
		if (newPhoneText.getText().toString().length() <= 0) {
			Toast.makeText(this, "新推荐人手机号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		UpdateRefereeRequest request = new UpdateRefereeRequest(
				new ModifyRecommendPersonSaveResponseListener(this),
				new ModifyRecommendPersonSaveErrorListener(this));
		RequestParam params = request.getRequestParam();
		Map<String, String> map = new HashMap<String, String>();
		// The text fields are read again here rather than reused from the check above.
		map.put("phone", newPhoneText.getText().toString());
		map.put("nick_name", newNickNameText.getText().toString());
		map.put("reason", reasonText.getText().toString());
		params.setParameter(map);
		loadingHelper.startLoading();
		addRequest(request, true);

	}

	/**
	 * Back (pre) closes the screen and confirm submits; other views are ignored.
	 */
	public void click(View v) {
		if (v.getId() == R.id.pre) {
			ModifyRecommendPersonActivity.this.finish();
		} else if (v.getId() == R.id.confirm) {
			submitRecommend();
		}
	}

}
