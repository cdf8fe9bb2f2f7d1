/*
 * Opens the phone dialer and then closes the dialog it belongs to in MallActivity. The dial URI
 * depends on mchatId: a value of 1 uses a fixed URI, and any other value appends the stored
 * "mchat_user_name" preference to a fixed prefix.
 */
package com.melrono.taojinzi;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

class DialClickListener implements android.view.View.OnClickListener {

    final MallActivity activity;

    final long mchatId;

    /**
     * Read only when mchatId is not 1.
     */
    final SharedPreferences preferences;

    final Dialog dialog;

    DialClickListener(final MallActivity activity, final long mchatId,
            final SharedPreferences preferences, final Dialog dialog) {
        this.activity = activity;
        this.mchatId = mchatId;
        this.preferences = preferences;
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        // Only exactly 1 takes this branch; 0, negative values and all other ids use the stored
        // preference.
        if (mchatId == 1) {
            final Uri data = Uri.parse(""
                    );
            intent.setData(data);
        } else {
            // Because getString is given a default, a missing preference adds no text instead of
            // the word null.
            final Uri data = Uri.parse("" + preferences.getString("mchat_user_name", ""));
            intent.setData(data);
        }
        // ACTION_DIAL only opens the dialer with the data filled in; the user still places the
        // call, so no call permission is needed.
        activity.startActivity(intent);
        // The dialog is dismissed after the dialer starts, so it is not still open when the user
        // returns.
        dialog.dismiss();
    }
}
