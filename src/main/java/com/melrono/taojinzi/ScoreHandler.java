/*
 * Handler shared by ScoreActivity and UserScoreActivity. Each constructor sets one of the two
 * references and leaves the other null, so exactly one of them is set. Message 0 ends the
 * pull-to-refresh on that activity's list (goodsList or pullListView), and other codes have no
 * effect.
 */
package com.melrono.taojinzi;

import android.os.Handler;
import android.os.Message;

class ScoreHandler extends Handler {
    final ScoreActivity activity;
    final UserScoreActivity userScoreActivity;

    ScoreHandler(ScoreActivity activity) {
        super();
        this.activity = activity;
        userScoreActivity = null;
    }

    ScoreHandler(UserScoreActivity userScoreActivity) {
        activity = null;
        this.userScoreActivity = userScoreActivity;
    }

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			(activity != null ? activity.goodsList : userScoreActivity.pullListView).onRefreshComplete();
		} else if (msg.what == 1) {
		} else if (msg.what == 2) {
		}
	}
}
