/*
 * Tap handler for the sign-in day list that signs in only when the tapped cell is the next day to
 * claim and today is not yet signed.
 */
package com.melrono.taojinzi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class SignInItemClickListener implements AdapterView.OnItemClickListener {

	final SignInActivity activity;

	SignInItemClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are zero-based and nextDayIndex is one-based: with nextDayIndex 3, only
		// position 2 reacts.
		if ((position + 1) == activity.nextDayIndex) {
			if (!activity.isSignedInToday(activity.lastSignInTime)) {
				activity.submitSignIn();
				Toast.makeText(activity, "签到成功！", Toast.LENGTH_SHORT).show();
				// The count is raised and the view redrawn here without checking any result from
				// submitSignIn.
				activity.signInDays++;
				activity.refreshSignInView();
			} else {
				Toast.makeText(activity, "今日已经签到过啦！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

}
