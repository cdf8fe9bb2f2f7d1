/*
 * Starts push work and asks the server for the app version when the screen is created.
 * handleVersion compares the local version with the one returned. If the server's is newer, the
 * download url goes to UpdateManager with a callback. Otherwise, a "skip" extra opens MainActivity
 * on the first tab. Without that extra, a background HandlerThread runs startTask. onNewIntent
 * restarts push work with an access token when the login action arrives.
 */
package com.melrono.taojinzi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.entity.QueryAppVersion;
import com.melrono.taojinzi.api.request.AppVersionRequest;
import com.melrono.taojinzi.update.UpdateManager;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.LoadingIndicator;

import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("HandlerLeak")
public class Loading extends BaseActivity {

	@ViewInject(id = R.id.loading_icon, click = "")
	private ImageView loadingIcon;
	@ViewInject(id = R.id.loading_page, click = "")
	private LinearLayout loadingPage;
	LoadingIndicator loadingHelper;

	@ViewInject(id = R.id.refresh, click = "")
	private LinearLayout refreshLayout;

	@ViewInject(id = R.id.loading, click = "")
	private LinearLayout loadingLayout;

	TextView tipText;

	HandlerThread workerThread;
	private UpdateManager updateManager;

	@SuppressLint("NewApi")
	Handler workerHandler;

	int startMessage = 1;

	boolean isFinished = false;
	boolean isFirstLaunch = true;
	/**
	 * Created once with the activity, so each call to startWorker posts this same Runnable
	 * instance.
	 */
	Runnable startTask = new LoadingRunnable(this);


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading);

		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, this);
		// Push work starts before the version request, using 0 and the "api_key" value read for
		// this activity.
		PushManager.startWork(getApplicationContext(), 0, ApiKeyReader.getValue(this, "api_key"));
		requestVersion();

	}

	public void requestVersion() {
		AppVersionRequest request = new AppVersionRequest(new LoadingVersionListener(this), new LoadingErrorListener(this));
		// 设置android客户端
		request.setDeviceType(0);
		addRequest(request, true);

	}

	final void handleVersion(APIResponse<QueryAppVersion> response) {
		// A null parameter and an empty version string both fall to the else branch below.
		if (null != response.parameter && !TextUtils.isEmpty(response.parameter.version)) {
			//  本地版本号与新版本号比较
			if (CommonUtil.isNewerVersion(AppConstants.APP_VERSION, response.parameter.version)) {
				// On this path the method itself starts neither MainActivity nor the worker
				// thread; only the update check runs.
				updateManager = new UpdateManager(this);
				updateManager.checkUpdate(response.parameter.downloadurl, new LoadingUpdateCallback(this));

			} else {
				// A "skip" extra goes straight to MainActivity with the first tab and passes the
				// flag on. Otherwise the worker thread continues the normal start.
				if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("skip")) {
					Intent intent = new Intent(this, MainActivity.class);
					intent.putExtra("skip", true);
					intent.putExtra("pageIndex", 0);
					startActivity(intent);
				} else {
					startWorker();
				}
			}
		} else {
			// A response with no version is handled exactly like one with no newer version.
			if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("skip")) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("skip", true);
				intent.putExtra("pageIndex", 0);
				startActivity(intent);
			} else {
				startWorker();
			}
		}
	}

	@SuppressLint("NewApi")
	final void startWorker() {
		// startTask runs on this background looper, not on the UI thread.
		workerThread = new HandlerThread("MyHandlerThread");
		// The thread must be started before getLooper is called, because HandlerThread.getLooper
		// returns null for a thread that is not alive.
		workerThread.start();
		// This handler is bound to the worker's looper, so everything posted through it queues on
		// that background thread in order.
		workerHandler = new LoadingHandler(this, workerThread.getLooper());
		workerHandler.post(startTask);
	}



	@Override
	protected void onNewIntent(Intent intent) {
		String action = intent.getAction();
		// On the login action, push work is restarted with the access token and 1 as the second
		// argument, instead of the api key and 0.
		if ("com.baidu.taojinzi.action.LOGIN".equals(action)) {
			String accessToken = intent.getStringExtra("access_token");
			PushManager.startWork(getApplicationContext(), 1, accessToken);
		}
	}

}
