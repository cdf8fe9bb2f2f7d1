/*
 * Negative-button handler for a PurpleChoiceDialog: calls the dialog's negativeListener with the
 * dialog itself when one is set, then dismisses the dialog either way.
 */
package com.melrono.taojinzi.widgets.dialog;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {

  final PurpleChoiceDialog dialog;

  NegativeClickListener(PurpleChoiceDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    if (dialog.negativeListener != null) {
      dialog.negativeListener.onClick(dialog);
    }
    dialog.dismiss();
  }
}
