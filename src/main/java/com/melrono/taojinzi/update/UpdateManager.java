/*
 * Drives an in-app update. checkUpdate stores the listener and URL, then shows a choice dialog;
 * choosing to update opens a progress dialog and runs DownloadTask on a new thread. Progress and
 * completion come back through two Handlers, and installApk hands the downloaded file to the
 * system installer. The helper classes in this package read and write these package-private fields
 * directly, so the fields are the shared state of the whole flow.
 */
package com.melrono.taojinzi.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.ProgressBar;

import com.melrono.taojinzi.R;
import com.melrono.taojinzi.widgets.dialog.MyChoiceDialog;
import com.melrono.taojinzi.widgets.dialog.ProgressAlertDialog;

import java.io.File;

public class UpdateManager {
	static final String apkDirectory = "/sdcard/taojinzi/app/";
	static final String apkPath = "/sdcard/taojinzi/app/taojinzi.apk";
	/**
	 * UpdateMessageHandler switches on the literals 1 and 2, which equal these two constants, so
	 * changing one value means changing the other to match.
	 */
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_INSTALL = 2;

	private Context context;
	private String updateMessage = "有最新的软件包哦，亲快下载吧~";
	String downloadUrl = "http://203.0.113.10/app/update.apk";
	MyChoiceDialog choiceDialog;
	ProgressAlertDialog progressDialog;
	ProgressBar progressBar;
	/**
	 * Set to true by CancelDownloadListener when the user cancels the running download.
	 */
	boolean downloadCancelled = false;

	UpdateListener listener;

	/**
	 * Both handlers are built during construction, so they bind to the Looper of the constructing
	 * thread; create the manager on the UI thread so their callbacks can safely touch the dialogs.
	 */
	Handler updateHandler = new UpdateMessageHandler(this);
	@SuppressLint("HandlerLeak")
	Handler dialogHandler = new DialogMessageHandler(this);

	int progress;
	private Thread downloadThread;
	private Runnable downloadTask = new DownloadTask(this);

	public UpdateManager(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The listener must be stored before the dialog appears, because UpdateChoiceListener calls it
	 * as soon as a button is pressed, and a null listener throws NullPointerException there.
	 */
	public void checkUpdate(String url, UpdateListener listener) {
		this.listener = listener;
		this.downloadUrl = url;
		this.showDialog();
	}

	private void showDialog() {
		choiceDialog = new MyChoiceDialog(context, "软件版本更新", updateMessage, "立即更新", "以后再说", R.style.MyDialog, new UpdateChoiceListener(this));
		choiceDialog.show();
	}

	/**
	 * The dialog is assigned and shown before the thread starts, so progressDialog already exists
	 * when the download reports progress or the user cancels.
	 */
	final void showProgressDialog() {
		progressDialog = new ProgressAlertDialog(context, "软件版本更新", "取消更新", R.style.MyDialog, new CancelDownloadListener(this));
		progressDialog.show();
		this.startDownload();
	}

	private void startDownload() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	final void installApk() {
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(i);
	}
}
