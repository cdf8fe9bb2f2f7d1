/*
 * Transport failure of the order detail load on OrderDetailActivity. It clears two separate
 * indicators, the statePageHelper page state and loadingDialog, so neither stays in a loading
 * state after the failure.
 */
package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class OrderDetailLoadErrorListener implements com.android.volley.Response.ErrorListener {
    final OrderDetailActivity activity;

    OrderDetailLoadErrorListener(OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		// A transport failure switches the page to its error state, closes the dialog and shows a
		// network message.
		activity.statePageHelper.showError();
		activity.loadingDialog.dismiss();
		CommonUtil.showNetworkError(activity, error);
	}
}
