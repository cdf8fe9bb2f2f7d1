package com.melrono.taojinzi;

import android.view.View;

import com.melrono.taojinzi.account.SingleClickListener;

/**
 * Delegates clicks through SingleClickListener, which decides when onSingleClick is reached.
 */
class MyOrderClickListener extends SingleClickListener {

    final MyOrderActivity activity;

    MyOrderClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.onMyClick(v);
    }
}
