/*
 * Completes an address-list request. It ends the pull-to-refresh animation and hides the loading
 * view, then passes a successful response to onAddressesLoaded, or any other response to the API
 * error handler.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class AddressListResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {

    final ManageAddressActivity activity;

    AddressListResponseListener(final ManageAddressActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(final APIResponse<Object> response) {
        // Runs for every response, so the refresh header stops spinning whether or not the request
        // came from a pull gesture.
        activity.pullListView.onRefreshComplete();
        activity.loadingHelper.hideLoading();
        if ((response != null) && response.isOK()) {
            activity.onAddressesLoaded(response);
        } else {
            CommonUtil.handleApiError(activity, response);
        }
    }
}
