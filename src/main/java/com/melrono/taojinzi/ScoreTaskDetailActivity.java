/*
 * Shows one task's page in a WebView along with its browse and share rewards, and offers a share
 * overlay. onCreate reads task_url, task_id, browse_integral, forward_integral and title from the
 * intent extras. With no extras nothing loads and the three string fields keep "". A share records
 * the task id in AppConstants.PENDING_TOKEN before handing the title, id and url to WxShareHelper.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrono.share.WxShareHelper;
import com.melrono.taojinzi.util.AppConstants;

import net.tsz.afinal.annotation.view.ViewInject;

public class ScoreTaskDetailActivity extends BaseActivity {
	@ViewInject(id = R.id.browse_integral, click = "")
	private TextView browseIntegralText;
	@ViewInject(id = R.id.forward_integral, click = "")
	private TextView forwardIntegralText;
	@ViewInject(id = R.id.web_view, click = "")
	private WebView webView;
	@ViewInject(id = R.id.share_background, click = "")
	private RelativeLayout shareOverlay;

	private String taskUrl = "";
	private String taskTitle = "";
	private String taskId = "";
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_task_detail);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			taskUrl = bundle.getString("task_url");
			
			// The client is set before loadUrl so that it handles this first load too.
			webView.setWebViewClient(new TaskDetailWebViewClient(this));
			WebSettings webSettings = webView.getSettings();
			webSettings.setDefaultTextEncodingName("UTF-8");
			// JavaScript is on for the task page, and text defaults to UTF-8 when the page names
			// no encoding.
			webSettings.setJavaScriptEnabled(true);
			webView.loadUrl(taskUrl);

			taskId = bundle.getString("task_id");
			browseIntegralText.setText("浏览奖励："+bundle.getString("browse_integral"));
			forwardIntegralText.setText("分享奖励："+bundle.getString("forward_integral"));
			
			taskTitle = bundle.getString("title");
		}
	}

	public void click(View view) {
		if (view.getId() == R.id.pre) {
			finish();
		} else if (view.getId() == R.id.share) {
			// The share button shows the overlay; cancel, a tap on the background or a finished
			// share hides it again.
			shareOverlay.setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.weixin_button) {
			// The token is set before the share call, so it holds this task id whatever the share
			// itself does.
			AppConstants.PENDING_TOKEN = taskId;
			WxShareHelper.shareWebpage(this, taskTitle, taskId, taskUrl, 0);
			shareOverlay.setVisibility(View.GONE);
		} else if (view.getId() == R.id.cancel_button) {
			shareOverlay.setVisibility(View.GONE);
		} else if (view.getId() == R.id.share_background) {
			shareOverlay.setVisibility(View.GONE);
		}
	}
}
