/*
 * Forwards a click to onSingleClick only if more than 250 ms have passed since the last forwarded
 * one. Ignored clicks do not restart the timer.
 */
package com.melrono.taojinzi.account;

import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    public static final int CLICK_INTERVAL = 250;
    public long lastClickTime = 0;

    @Override
    public void onClick(final View view) {
        final long now = System.currentTimeMillis();
        if (now - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = now;
            onSingleClick(view);
        }
    }

    public abstract void onSingleClick(final View view);
}
