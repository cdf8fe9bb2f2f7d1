package com.melrono.taojinzi;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

class DialClickListener implements android.view.View.OnClickListener {

    final MallActivity activity;

    final long type;

    final SharedPreferences preferences;

    final Dialog dialog;

    DialClickListener(final MallActivity var_activity, final long var_type,
            final SharedPreferences var_preferences, final Dialog var_dialog) {
        activity = var_activity;
        type = var_type;
        preferences = var_preferences;
        dialog = var_dialog;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent("android.intent.action.DIAL");
        if (type == 1) {
            final Uri data = Uri.parse(""
                    );
            intent.setData(data);
        } else {
            final Uri data = Uri.parse("" + preferences.getString("mchat_user_name", ""));
            intent.setData(data);
        }
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
