/*
 * Success callback for the user's integral request on ScoreProductPreviewActivity. It keeps the
 * response as JSON and the balance as a long, shows the balance text, and compares the balance
 * with exchangeIntegral. That comparison can only enable orderButton; this class never disables
 * it.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

import java.util.Map;

/**
 * Reads the user's integral balance and enables the order button when it covers the exchange
 * price.
 */
class ScorePreviewIntegralListener implements Response.Listener<APIResponse<Object>> {

	final ScoreProductPreviewActivity activity;

	ScorePreviewIntegralListener(ScoreProductPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(APIResponse<Object> response) {
		activity.loadingHelper.hideLoading();
		if (response != null && response.isOK()) {
			// The whole response is kept as JSON text in userIntegralJson.
			activity.userIntegralJson = new Gson().toJson(response);
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) response.parameter;
			activity.userIntegralText.setText("剩余积分："
					+ CommonUtils.asLong(map.get("integral")));
			activity.userIntegral = CommonUtils.asLong(map.get("integral"));
			// An exchangeIntegral of -1 leaves the button untouched. Example: a balance of 500
			// with a price of 300 enables it, and a balance of 200 does not.
			if (activity.exchangeIntegral != -1
					&& activity.userIntegral >= activity.exchangeIntegral) {
				activity.orderButton
						.setBackgroundDrawable(activity.getResources()
								.getDrawable(R.drawable.bg_exchange_button_press));
				// Clickability is set together with the pressed background; neither is reset
				// anywhere in this method.
				activity.orderButton.setClickable(true);
			}
		} else {
			CommonUtil.handleApiError(activity, response);
		}
	}

}
