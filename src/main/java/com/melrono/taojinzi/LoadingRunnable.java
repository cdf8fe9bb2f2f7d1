/*
 * Delays the splash by posting Loading.startMessage to Loading.workerHandler. run() itself does
 * not wait; the handler delivers the message after the delay.
 */
package com.melrono.taojinzi;

/**
 * Runs on the splash's worker thread: after the splash delay it tells LoadingHandler to move on.
 */
class LoadingRunnable implements Runnable {
	/**
	 * Time in milliseconds from run() until startMessage is delivered.
	 */
	private static final long SPLASH_DELAY_MS = 1500;
	final Loading loading;

	LoadingRunnable(Loading loading) {
		this.loading = loading;
	}

	@Override
	public void run() {
		loading.workerHandler.sendEmptyMessageDelayed(loading.startMessage, SPLASH_DELAY_MS);
	}
}
