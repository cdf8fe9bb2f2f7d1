/*
 * Streams manager.downloadUrl into UpdateManager.apkPath in 4096-byte chunks. Each time the
 * percentage changes it stores the new value in manager.progress and posts it to dialogHandler.
 * manager.downloadCancelled is checked before every read, so cancelling stops at the next chunk. A
 * copy that ends without cancellation posts -1 to dialogHandler and 2 to updateHandler.
 */
package com.melrono.taojinzi.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new apk to UpdateManager.apkPath, reporting the percent to the progress dialog;
 * when done it closes the dialog and asks for the install.
 */
class DownloadTask implements Runnable {
	final UpdateManager manager;

	DownloadTask(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(manager.downloadUrl).openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			// Creates the target folder first so that the FileOutputStream below can open apkPath.
			new File(UpdateManager.apkDirectory).mkdirs();
			FileOutputStream fos = new FileOutputStream(UpdateManager.apkPath);
			byte[] buf = new byte[4096];
			long count = 0;
			int n;
			while (!manager.downloadCancelled && (n = is.read(buf)) > 0) {
				fos.write(buf, 0, n);
				count += n;
				// With a content length of 2000 bytes and 500 bytes read, percent is 25. An
				// unknown length (-1) keeps percent at 0 throughout.
				int percent = length > 0 ? (int) (count * 100 / length) : 0;
				// Only changed percentages are posted. A large file therefore sends at most about
				// 101 progress messages rather than one per chunk.
				if (percent != manager.progress) {
					manager.progress = percent;
					manager.dialogHandler.sendEmptyMessage(percent);
				}
			}
			fos.close();
			is.close();
			// A cancelled download posts neither completion message, so no install is requested.
			if (!manager.downloadCancelled) {
				manager.dialogHandler.sendEmptyMessage(-1);
				manager.updateHandler.sendEmptyMessage(2);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
