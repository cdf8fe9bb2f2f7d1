package com.melrono.taojinzi;

import com.melrono.taojinzi.api.entity.APIResponse;

class IndexedResponseListener implements com.android.volley.Response.Listener<APIResponse<Object>> {

    final MallActivity activity;

    final int index;

    IndexedResponseListener(final MallActivity var_activity, final int var_index) {
        activity = var_activity;
        index = var_index;
    }

    /* (non-Javadoc)
     * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
     */
    @Override
    public void onResponse(final APIResponse<Object> response) {
        if ((response != null) && response.isOK()) {
            MallActivity.callParseItems(activity, response, index);
        }
        activity.setLoadingState(activity, 1);
        if (index == activity.TYPE_RECOMMEND) {
            MallActivity.callRequestItems(activity, activity.TYPE_HOT);
        }
    }
}
