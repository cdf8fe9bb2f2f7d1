/*
 * Click handler on the mall page that opens SortActivity; the clicked view is not used.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;

class MallSortClickListener implements View.OnClickListener {
    final MallActivity activity;

    MallSortClickListener(MallActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, SortActivity.class));
    }
}
