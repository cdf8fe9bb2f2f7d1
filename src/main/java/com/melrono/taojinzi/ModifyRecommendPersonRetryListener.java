/*
 * Set on the confirm button by ModifyRecommendPersonHandler for code 3. Each tap shows a short
 * toast with the internet_not_good string, read through the handler's activity, and sends no
 * request.
 */
package com.melrono.taojinzi;

import android.view.View;
import android.widget.Toast;

class ModifyRecommendPersonRetryListener implements View.OnClickListener {

    final ModifyRecommendPersonHandler handler;

    ModifyRecommendPersonRetryListener(ModifyRecommendPersonHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(
                handler.activity,
                handler.activity.getResources().getString(
                        R.string.internet_not_good),
                Toast.LENGTH_SHORT).show();
    }

}
