/*
 * Applies a successful reply to ManageAddressActivity's local list. It removes the entry at the
 * stored position and refreshes the adapter. If entries remain and none of them is flagged as
 * default, it calls setDefaultAddress on the first one. Failed replies go to the shared API error
 * handler.
 */
package com.melrono.taojinzi;

import com.melrono.taojinzi.account.CommonUtils;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.util.CommonUtil;

import java.util.Map;

class AddressDeleteResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {

    final ManageAddressActivity activity;

    /**
     * Index into activity.addresses, fixed when this listener is built and used unchanged when the
     * reply arrives.
     */
    final int position;

    AddressDeleteResponseListener(final ManageAddressActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(final APIResponse<Object> response) {
        activity.loadingDialog.dismiss();
        if ((response != null) && response.isOK()) {
            activity.addresses.remove(position);
            activity.adapter.notifyDataSetChanged();
            // An empty list skips the default check, so setDefaultAddress(0) is never called when
            // no entries are left.
            if (activity.addresses.size() > 0) {
                // Make the first address the default if no default is left
                boolean hasDefault = false;
                for (final Map<String, String> address : activity.addresses) {
                    // An entry counts as default when toInteger of its "is_default" value is
                    // non-zero. For example, with remaining values "0" and "1", the second sets
                    // hasDefault and no new default is chosen.
                    if (CommonUtils.toInteger(address.get("is_default")) != 0) {
                        hasDefault = true;
                    }
                }
                if (!hasDefault) {
                    // Index 0 is the first address still in the list after the removal above.
                    activity.setDefaultAddress(0);
                }
            }
        } else {
            CommonUtil.handleApiError(activity, response);
        }
    }
}
