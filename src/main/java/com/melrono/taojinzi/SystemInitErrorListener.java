/*
 * Reports a failed system-init request as a network error, using the SystemInit's appContext as
 * the context.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

/**
 * 系统初始化-请求失败监听器
 *
 */
class SystemInitErrorListener implements Response.ErrorListener {

	SystemInitErrorListener(SystemInit systemInit) {
		this.systemInit = systemInit;
	}

	final SystemInit systemInit;

	@Override
	public void onErrorResponse(VolleyError error) {
		CommonUtil.showNetworkError(systemInit.appContext, error);
	}

}
