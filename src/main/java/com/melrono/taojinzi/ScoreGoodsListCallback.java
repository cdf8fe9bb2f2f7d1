/*
 * Parses the text body of a ScoreActivity request with Gson into BaseResponse and, depending on
 * mode, fills the image gallery or the goods list. Every result first posts a message to
 * activity.handler to end loading, then checks the code against DEFAULT_STATUS_CODE before any
 * view is touched. The goods list is built across calls through ScoreActivity's shared page, goods
 * and adapter fields, so each result depends on what earlier calls left in them.
 */
package com.melrono.taojinzi;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melrono.taojinzi.entity.BaseEntity;
import com.melrono.taojinzi.entity.BaseResponse;
import com.melrono.taojinzi.http.TextResponseHandler;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.DateDeserializer;

import java.util.List;
import java.util.Map;

/**
 * Handles the goods-list and mall-list responses for ScoreActivity. The refresh flag and mode
 * decide which handler message ends the loading state.
 */
class ScoreGoodsListCallback extends TextResponseHandler {

	final ScoreActivity activity;
	final boolean refresh;
	/**
	 * Compared with API_QUERY_INTEGRAL_GOODS_LIST and API_QUERY_INTEGRAL_MALL_LIST. Any other
	 * value takes the goods-list branch when parsing, but posts no message on a refresh.
	 */
	final String mode;

	ScoreGoodsListCallback(ScoreActivity activity, boolean refresh, String mode) {
		this.activity = activity;
		this.refresh = refresh;
		this.mode = mode;
	}

	@Override
	public void onSuccess(String responseBody) {
		Message msg = new Message();
		// Plain loads post 1 to hide the loader. A refresh posts 0 only in goods-list mode, so a
		// mall-list refresh posts nothing.
		if (!refresh) {
			msg.what = 1;
			activity.handler.sendMessage(msg);
		} else {
			if (AppConstants.API_QUERY_INTEGRAL_GOODS_LIST.equals(mode)) {
				msg.what = 0;
				activity.handler.sendMessage(msg);
			}
		}
		// A new Gson is built for each response, with DateDeserializer for Date fields and the
		// given pattern as its date format.
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.registerTypeAdapter(java.util.Date.class,
				new DateDeserializer());
		gsonb.setDateFormat("yyyy-MM-dd HH:mm:ss");
		Gson gson = gsonb.create();
		// An empty body parses to null, which the check below treats as a system error. Malformed
		// JSON throws from fromJson, after the loading message has already been posted.
		BaseResponse response = gson.fromJson(responseBody, BaseResponse.class);
		// A missing or non-default status code ends here with the mapped error toast, and an empty
		// body with the system error's, before the list or gallery is touched.
		if (response == null || response.getCode() == null
				|| !AppConstants.DEFAULT_STATUS_CODE.equals(response.getCode())) {
			// The toast text is the ERROR_MESSAGES entry for the responseMessage, or for
			// systemerror when nothing was parsed.
			Toast.makeText(
					activity,
					AppConstants.ERROR_MESSAGES.get(response == null ? "systemerror"
							: response.getResponseMessage()), Toast.LENGTH_SHORT).show();
			return;
		}
		// An empty or missing dataset leaves the screen unchanged.
		if (response.getDataset() == null || response.getDataset().size() <= 0) {

		} else {
			// Only the first dataset entry is read; any further entries are ignored.
			BaseEntity entity = response.getDataset().get(0);
			// Mall-list mode feeds the image gallery instead of the goods list. An empty image
			// list shows nothing.
			if (AppConstants.API_QUERY_INTEGRAL_MALL_LIST.equals(mode)) {
				@SuppressWarnings("unchecked")
				List<Map<String, String>> imgList = entity.getEntity();
				if (imgList != null && imgList.size() > 0) {
					activity.showGallery(imgList);
				}
			} else {
				List<Map<String, String>> retList = entity.getEntity();
				// Without an adapter, results are appended. An empty page steps page back by one.
				if (activity.adapter == null) {
					if (retList == null || retList.size() <= 0) {
						// Example: page 3 with an empty result becomes 2, and goods stays as it
						// was.
						--activity.page;
					} else {
						activity.goods.addAll(retList);
						// The adapter is created only when page equals 2. Later pages only notify
						// it.
						if (activity.page == 2) {
							if (activity.goods.size() > 0) {
								activity.adapter = activity.new GoodsAdapter(
										activity,
										R.layout.listview_item_score_exchange);
								// The adapter is attached once. Later calls take the branch below,
								// which replaces goods instead of appending to it.
								activity.listView.setAdapter(activity.adapter);
							}
						} else if (activity.page > 2) {
							activity.adapter.notifyDataSetChanged();
						}
					}
				} else {
					// Once an adapter exists, results replace goods instead of appending. An empty
					// result clears the list.
					if (retList == null || retList.size() <= 0) {
						// The size check skips a notify when goods is already empty.
						if (activity.goods.size() > 0) {
							// This clears the existing goods list object in place. The non-empty
							// case below instead points goods at retList itself.
							activity.goods.removeAll(activity.goods);
							activity.adapter.notifyDataSetChanged();
						}
					} else {
						activity.goods = retList;
						activity.adapter.notifyDataSetChanged();
					}
				}
			}
		}

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Message msg = new Message();
		if (!refresh) {
			msg.what = 1;
			activity.handler.sendMessage(msg);
		} else {
			if (AppConstants.API_QUERY_INTEGRAL_GOODS_LIST.equals(mode)) {
				msg.what = 0;
				activity.handler.sendMessage(msg);
			}
		}
		// Only the internet_not_good toast follows; page, goods and adapter are left unchanged.
		Toast.makeText(
				activity,
				activity.getResources().getString(R.string.internet_not_good),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart() {
	}

}
