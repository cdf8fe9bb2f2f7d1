/*
 * When loading the address list fails at the network level, puts ManageAddressActivity's
 * loadingHelper into its error state and reports the error.
 */
package com.melrono.taojinzi;

import com.android.volley.VolleyError;
import com.melrono.taojinzi.util.CommonUtil;

class AddressListErrorListener implements com.android.volley.Response.ErrorListener {

    final ManageAddressActivity activity;

    AddressListErrorListener(final ManageAddressActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.ErrorListener#onErrorResponse(com.android.volley.VolleyError
     * ) */
    @Override
    public void onErrorResponse(final VolleyError error) {
        // The list request's success path hides loadingHelper, so the failure path switches that
        // same helper to its error view instead.
        activity.loadingHelper.showError();
        CommonUtil.showNetworkError(activity, error);
    }
}
