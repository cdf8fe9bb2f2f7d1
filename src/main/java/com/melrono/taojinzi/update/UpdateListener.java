/*
 * No-op callbacks for the update flow; callers subclass it and override only the events they need.
 */
package com.melrono.taojinzi.update;

public class UpdateListener {
	public void onUpdate(String message) {
		return;
	}

	public void onCancel() {
		return;
	}

	public void onComplete() {
		return;
	}
}
