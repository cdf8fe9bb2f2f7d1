/*
 * Click listener that passes a tap to the owning UserScoreActivity's click method through the
 * ScoreAdapter, along with the tapped view.
 */
package com.melrono.taojinzi;

import android.view.View;

/**
 * The statement header's goto_mall button: does what UserScoreActivity.click does for it.
 */
class GotoMallListener implements View.OnClickListener {

	final UserScoreActivity.ScoreAdapter adapter;

	GotoMallListener(UserScoreActivity.ScoreAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		this.adapter.activity.click(v);
	}

}
