/*
 * Turns a points statement reply into UserScoreActivity state. Gson parses the body into
 * SimpleResponse. A list reply then rewrites or extends rows and items, while any other reply with
 * a parameter map sets totalScore and todayProfit. Both paths end in adapter.notifyDataSetChanged,
 * and error paths show a toast instead.
 */
package com.melrono.taojinzi;

import android.widget.Toast;

import com.google.gson.Gson;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.SimpleResponse;
import com.melrono.taojinzi.http.TextResponseHandler;
import com.melrono.taojinzi.util.AppConstants;

import java.util.List;
import java.util.Map;

/**
 * Handles the points statement responses: api tells the detail list from the total. A refresh
 * ends the pull; a plain load consumes one loader count.
 */
class UserScoreResponseCallback extends TextResponseHandler {

	final UserScoreActivity activity;
	final boolean refresh;
	final Gson gson;
	final String api;

	UserScoreResponseCallback(UserScoreActivity activity, boolean refresh, Gson gson, String api) {
		this.activity = activity;
		this.refresh = refresh;
		this.gson = gson;
		this.api = api;
	}

	@Override
	public void onSuccess(String responseBody) {
		// The loading state ends before parsing, so it stops even when the reply is an error or
		// empty.
		if (!refresh) {
			activity.loadingHelper.finishLoading();
		} else {
			activity.handler.sendEmptyMessage(0);
		}
		SimpleResponse response = gson.fromJson(responseBody, SimpleResponse.class);
		// An error reply shows the mapped text from ERROR_MESSAGES and returns before any list or
		// total is changed.
		if (response == null || !AppConstants.DEFAULT_STATUS_CODE.equals(response.getCode())) {
			Toast.makeText(activity, AppConstants.ERROR_MESSAGES.get(response == null ? null
					: response.getResponseMessage()), Toast.LENGTH_SHORT).show();
			return;
		}
		if (AppConstants.API_QUERY_BUYER_INTEGRAL_LIST.equals(api)) {
			// Only the first dataset entry is read; a null or empty dataset counts as an empty
			// page.
			List<?> list = response.getDataset() == null || response.getDataset().isEmpty() ? null
					: ((BaseEntity<?>) response.getDataset().get(0)).getEntity();
			// items[0] is the header, so items always holds one more entry than rows.
			if (refresh) {
				activity.rows.clear();
				// Clearing from index 1 keeps the header; e.g. items of size 6 loses entries 1 to
				// 5.
				activity.items.subList(1, activity.items.size()).clear();
			}
			if (list == null || list.isEmpty()) {
				if (!refresh) {
					// Only a paging load lowers page, e.g. from 3 to 2; a refresh that returns no
					// rows leaves just the header.
					activity.page--;
				}
			} else {
				for (Object row : list) {
					// The cast to Map is checked at runtime, so a non-map entry throws
					// ClassCastException here.
					activity.rows.add((Map<String, ?>) row);
					activity.items.add(new UserScoreActivity.ScoreRow(UserScoreActivity.TYPE_DETAIL));
				}
			}
		} else if (response.getParameter() != null) {
			activity.totalScore = CommonUtils.getString(response.getParameter().get("integral"));
			activity.todayProfit = CommonUtils.getString(response.getParameter().get("usertodayintegral"));
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		if (!refresh) {
			activity.loadingHelper.showFailedState();
			// The page that failed was not loaded, so the retry asks for it again.
			if (AppConstants.API_QUERY_BUYER_INTEGRAL_LIST.equals(api)) {
				activity.page--;
			}
		} else {
			activity.handler.sendEmptyMessage(0);
		}
		Toast.makeText(activity, activity.getResources().getString(R.string.internet_not_good),
				Toast.LENGTH_SHORT).show();
	}

}
