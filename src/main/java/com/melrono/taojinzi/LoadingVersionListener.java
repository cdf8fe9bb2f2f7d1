/*
 * Volley listener for the app version query during launch. A good response goes to handleVersion.
 * A null or failed one is reported by handleApiError, and launch resumes through startWorker.
 */
package com.melrono.taojinzi;

import com.android.volley.Response;
import com.melrono.taojinzi.api.entity.APIResponse;
import com.melrono.taojinzi.api.entity.QueryAppVersion;
import com.melrono.taojinzi.util.CommonUtil;

class LoadingVersionListener implements Response.Listener<APIResponse<QueryAppVersion>> {
    final Loading loading;

    LoadingVersionListener(Loading loading) {
        this.loading = loading;
    }

    public void onResponse(APIResponse<QueryAppVersion> response) {
        if (response == null || !response.isOK()) {
            CommonUtil.handleApiError(this.loading, response);
            this.loading.startWorker();
            return;
        }
        this.loading.handleVersion(response);
    }
}
