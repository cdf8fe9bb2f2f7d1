/*
 * Stores region list replies from system init. An OK reply whose first dataset entry has a
 * non-empty entity is serialised whole with Gson. It is then saved as province, city or area info,
 * depending on the API key the listener was built with. A non-OK or null reply goes to
 * handleApiError.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.AppConstants;
import com.melrono.taojinzi.util.CommonUtil;
import com.melrono.taojinzi.util.PreferenceUtils;

/**
 * 系统初始化-地区数据成功监听器
 *
 */
class SystemInitResponseListener implements Response.Listener<APIResponse<Object>> {

	SystemInitResponseListener(SystemInit systemInit, String key) {
		this.systemInit = systemInit;
		this.key = key;
	}

	final SystemInit systemInit;

	/**
	 * The request's API key. A key matching none of the three list APIs means an OK reply is
	 * dropped unsaved.
	 */
	final String key;

	@Override
	public void onResponse(APIResponse<Object> response) {
		if (response != null && response.isOK()) {
			// An empty list is not stored, so the next start asks for it again.
			if (response.dataset == null || response.dataset.isEmpty() || response.dataset.get(0).getEntity() == null
					|| response.dataset.get(0).getEntity().isEmpty())
				return;
			String jsonStr = new Gson().toJson(response);
			if (key.equals(AppConstants.API_QUERY_PROVINCE_LIST))
				PreferenceUtils.getInstance().setProvinceInfo(jsonStr);
			else if (key.equals(AppConstants.API_QUERY_CITY_LIST))
				PreferenceUtils.getInstance().setCityInfo(jsonStr);
			else if (key.equals(AppConstants.API_QUERY_AREA_LIST))
				PreferenceUtils.getInstance().setAreaInfo(jsonStr);
		}else {
			CommonUtil.handleApiError(systemInit.appContext, response);
		}
	}

}
