/*
 * Forwards the tapped view to UserScoreActivity.click, reaching the activity through the
 * ScoreAdapter that created this listener.
 */
package com.melrono.taojinzi;

import android.view.View;

/**
 * The statement header's goto_task button: does what UserScoreActivity.click does for it.
 */
class GotoTaskListener implements View.OnClickListener {

	final UserScoreActivity.ScoreAdapter adapter;

	GotoTaskListener(UserScoreActivity.ScoreAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		this.adapter.activity.click(v);
	}

}
