/*
 * Handles the OK button of ProgressAlertDialog by reporting choice 0 to the dialog's listener; the
 * dialog itself stays open.
 */
package com.melrono.taojinzi.widgets.dialog;

import android.view.View;

class OkClickListener implements View.OnClickListener {

  final ProgressAlertDialog dialog;

  OkClickListener(ProgressAlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.listener.onChoice(0);
  }
}
