/*
 * Handles the server's answer to a request from ManageAddressActivity. On success it reloads the
 * whole address list; otherwise it passes the response to the shared API error handler.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

class AddressDefaultResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {

    final ManageAddressActivity activity;

    AddressDefaultResponseListener(final ManageAddressActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(final APIResponse<Object> response) {
        // The loading dialog is closed on both paths, before the outcome is checked.
        activity.loadingDialog.dismiss();
        // A null response counts as a failure and goes to handleApiError instead of being
        // dereferenced.
        if ((response != null) && response.isOK()) {
            // The list is fetched again rather than patched locally, so it shows whatever default
            // flags the server now holds.
            activity.loadAddresses();
        } else {
            CommonUtil.handleApiError(activity, response);
        }
    }
}
