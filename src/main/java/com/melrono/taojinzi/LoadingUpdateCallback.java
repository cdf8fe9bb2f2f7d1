/*
 * Update dialog callback for the launch screen that decides how launch continues when the update
 * is cancelled.
 */
package com.melrono.taojinzi;

import android.content.Intent;

import com.melrono.taojinzi.update.UpdateListener;

class LoadingUpdateCallback extends UpdateListener {
    final Loading loading;

    LoadingUpdateCallback(Loading loading) {
        this.loading = loading;
    }

    public void onCancel() {
        // With no extras, or with skip false, launch resumes through startWorker. With skip true,
        // MainActivity opens at page index 0 with skip passed on, and Loading is not finished
        // here.
        if (this.loading.getIntent().getExtras() == null || !this.loading.getIntent().getExtras().getBoolean("skip")) {
            this.loading.startWorker();
            return;
        }
        Intent intent = new Intent(this.loading, MainActivity.class);
        intent.putExtra("skip", true);
        intent.putExtra("pageIndex", 0);
        this.loading.startActivity(intent);
    }
}
